/*
 * Bundles one mail with its own SMTP settings so EmailHelper.sendMail can send it from a single
 * object.
 */
package com.dravetro.com.email;

/**
 * One HTML mail together with the server it goes through.
 */
public class EmailServerAndEmailConfig extends EmailConfig {

    private EmailServerConfig serverConfig;

    public EmailServerAndEmailConfig(String server, Integer port, String user, String password, String[] toAddr,
            String title, String content) {
        super(toAddr, title, content);
        // The server config is built once here and has no setter, so it can't be swapped
        // afterwards.
        this.serverConfig = new EmailServerConfig(server, port, user, password);
    }

    public EmailServerConfig getServerConfig() {
        return serverConfig;
    }
}
