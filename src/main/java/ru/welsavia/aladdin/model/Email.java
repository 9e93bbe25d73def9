/*
 * Holds the recipients, subject and body of an email; the addresses array is stored and returned
 * as the same object, not copied.
 */
package ru.welsavia.aladdin.model;

public class Email {

    private String[] addresses;
    private String subject;
    private String text;

    public Email(String[] addresses, String subject, String text) {
        this.addresses = addresses;
        this.subject = subject;
        this.text = text;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public String getText() {
        return text;
    }

    public String getSubject() {
        return subject;
    }
}
