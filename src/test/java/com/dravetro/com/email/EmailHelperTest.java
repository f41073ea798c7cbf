/*
 * Starts an in-memory SMTP server on a free port, sends one HTML mail with an inline PNG through
 * EmailHelper, and inspects what arrives. It checks the subject, the recipient, and that the image
 * reference in the HTML matches a PNG part with that content id. The server is stopped in a
 * finally block whatever the outcome.
 */
package com.dravetro.com.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/** The marketing e-mail reaches an SMTP server (GreenMail) with its inline image. */
class EmailHelperTest {

    @Test
    void mailArrivesWithItsInlineImage() throws Exception {
        // A dynamic port avoids clashing with another SMTP server already on the standard test
        // port.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        try {
            File logo = File.createTempFile("logo", ".png");
            logo.deleteOnExit();
            // A small real PNG file so that the attached part has an image content type.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", logo);
            EmailServerAndEmailConfig email = new EmailServerAndEmailConfig("127.0.0.1", smtp.getSmtp().getPort(), null, null,
                    new String[] {"ann@shop.test"}, "Spring offer\n", "<html><body><img src=\"cid:logo\"/>10% off</body></html>");
            // The map key becomes the Content-ID of the image part, which must match the cid
            // reference in the HTML body.
            email.setInLineImageMap(Map.of("logo", logo));

            EmailHelper.sendMail(email);

            // Waits up to five seconds for one message.
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage received = smtp.getReceivedMessages()[0];
            assertEquals("Spring offer", received.getSubject());
            assertEquals("ann@shop.test", received.getAllRecipients()[0].toString());
            String whole = GreenMailUtil.getWholeMessage(received);
            assertTrue(whole.contains("cid:logo"), whole);
            assertTrue(whole.contains("Content-ID: <logo>"), whole);
            assertTrue(whole.contains("image/png"), whole);
        } finally {
            smtp.stop();
        }
    }
}
