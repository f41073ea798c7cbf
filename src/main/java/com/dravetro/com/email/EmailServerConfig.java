package com.dravetro.com.email;

/**
 * The SMTP server a mail goes through. The user also sends the mail; a blank user sends without
 * logging in.
 */
public class EmailServerConfig {

    private String server;
    private Integer port;
    private String user;
    private String password;

    public EmailServerConfig(String server, Integer port, String user, String password) {
        this.server = server;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public Integer getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
