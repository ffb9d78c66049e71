/*
 * Plain username and password pair with public fields. UserAdapter shows only the username.
 */
package com.valnonor.sdk.domain;

/**
 * 本地保存的登录账号
 */
public class LoggedUser {
    public String username;
    public String password;
}
