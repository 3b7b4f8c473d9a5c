/*
 * Carries one transaction row as eleven string fields, which TransactionAdapter reads to fill its
 * row views. The fields are public and also have getters and setters, so assigning a field
 * directly has the same effect as calling its setter.
 */
package com.garmenex.beans;

public class Transactions {

    /**
     * Amounts and balances are strings, so "150" is shown exactly as stored and needs parsing
     * before any sum. TransactionAdapter displays eight of these fields, and id, user_id and
     * status are not among them.
     */
    public String id, user_id, trans_type, against, particular, trans_date,
            amount, previous_balance, status, choice_number, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getAgainst() {
        return against;
    }

    public void setAgainst(String against) {
        this.against = against;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrevious_balance() {
        return previous_balance;
    }

    public void setPrevious_balance(String previous_balance) {
        this.previous_balance = previous_balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChoice_number() {
        return choice_number;
    }

    public void setChoice_number(String choice_number) {
        this.choice_number = choice_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
