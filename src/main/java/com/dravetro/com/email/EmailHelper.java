/*
 * Builds a Spring mail sender from a server config, turns each EmailConfig into a multipart UTF-8
 * MIME message, and hands them all to the sender in one call. sendMail is the single-mail path: it
 * takes the server from the mail itself and passes no failure list, so any send failure is thrown.
 * send takes a list and can instead collect the recipients of failed mails and return normally. A
 * new sender and new messages are made on every call, so no state is shared between calls.
 */
package com.dravetro.com.email;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.springframework.mail.MailSendException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Sends HTML mails with inline images over SMTP. A wrong login throws Spring's
 * MailAuthenticationException.
 */
public class EmailHelper {

    private EmailHelper() {
    }

    public static void sendMail(EmailServerAndEmailConfig email) throws MessagingException {
        send(email.getServerConfig(), Collections.singletonList(email), null);
    }

    /**
     * Sends the mails over one connection. With failedAddresses null the first failure is thrown;
     * otherwise the recipients of the mails that failed are added to it.
     */
    public static void send(EmailServerConfig server, List<? extends EmailConfig> emails, List<String> failedAddresses)
            throws MessagingException {
        JavaMailSenderImpl sender = createSender(server);
        // Every message is built before any is sent, so a MessagingException while building one
        // stops the call before anything goes out.
        MimeMessage[] messages = new MimeMessage[emails.size()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = createMessage(sender, server, emails.get(i));
        }
        try {
            sender.send(messages);
        } catch (MailSendException e) {
            // A failure is also rethrown when no message is listed as failed, since there would be
            // no recipients to add.
            if (failedAddresses == null || e.getFailedMessages().isEmpty()) {
                throw e;
            }
            // The keys are the MimeMessage objects built above, so the cast holds; every To and
            // Bcc address of a failed mail is added, e.g. a mail to two people with one Bcc adds
            // three entries.
            for (Object message : e.getFailedMessages().keySet()) {
                for (Address address : ((MimeMessage) message).getAllRecipients()) {
                    failedAddresses.add(address.toString());
                }
            }
        }
    }

    private static JavaMailSenderImpl createSender(EmailServerConfig server) {
        JavaMailSenderImpl sender = new JavaMailSenderImpl();
        sender.setHost(server.getServer());
        // A null port leaves the sender's default port.
        if (server.getPort() != null) {
            sender.setPort(server.getPort());
        }
        sender.setDefaultEncoding("UTF-8");
        Properties properties = new Properties();
        // Login is only set up for a non-blank user; createMessage uses the same user as the From
        // address.
        if (StringUtils.isNotBlank(server.getUser())) {
            sender.setUsername(server.getUser());
            sender.setPassword(server.getPassword());
            properties.setProperty("mail.smtp.auth", "true");
        }
        // 465 is SMTP over SSL; other ports switch to TLS when the server offers it.
        if (server.getPort() != null && server.getPort() == 465) {
            properties.setProperty("mail.smtp.ssl.enable", "true");
        } else {
            // A null port also lands here, so it gets STARTTLS rather than SSL.
            properties.setProperty("mail.smtp.starttls.enable", "true");
        }
        sender.setJavaMailProperties(properties);
        return sender;
    }

    private static MimeMessage createMessage(JavaMailSenderImpl sender, EmailServerConfig server, EmailConfig email)
            throws MessagingException {
        MimeMessage message = sender.createMimeMessage();
        // The true flag makes a multipart message, which addInline needs; UTF-8 covers subject and
        // body.
        MimeMessageHelper helper = new MimeMessageHelper(message, true, "UTF-8");
        if (StringUtils.isNotBlank(server.getUser())) {
            // With a blank user no From address is set on the message.
            helper.setFrom(server.getUser());
        }
        if (email.getToAddr() != null) {
            helper.setTo(email.getToAddr());
        }
        if (email.getBccAddr() != null) {
            helper.setBcc(email.getBccAddr());
        }
        // A title read from a file may end in a line break, which a mail header can't hold.
        helper.setSubject(StringUtils.trimToEmpty(email.getTitle()));
        // The true flag marks the content as HTML so its cid: references can point at the inline
        // parts.
        helper.setText(email.getContent(), true);
        if (email.getInLineImageMap() != null) {
            // Spring's helper expects inline parts to be added after setText, or mail readers may
            // not resolve the cid: references.
            for (Map.Entry<String, File> image : email.getInLineImageMap().entrySet()) {
                helper.addInline(image.getKey(), image.getValue());
            }
        }
        return message;
    }
}
