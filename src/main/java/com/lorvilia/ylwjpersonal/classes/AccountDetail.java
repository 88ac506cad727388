package com.lorvilia.ylwjpersonal.classes;

/**
 * One line of the wallet's account history, filled by Gson from "accountInfo".
 * accountSign "1" marks income; every other value is shown as spending.
 */
public class AccountDetail {

    private String accountType;
    private String accountDate;
    private String accountMoney;
    private String accountBalance;
    private String accountSign;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountSign() {
        return accountSign;
    }

    public void setAccountSign(String accountSign) {
        this.accountSign = accountSign;
    }
}
