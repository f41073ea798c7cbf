package com.dravetro.com.freemaker;

/**
 * The customer a template sees as ${customer.name}.
 */
public class Customer {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
