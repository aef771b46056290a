package com.valravik.share.model.bean;

/**
 * Reply to binding a phone: the login as it now stands, handed on as the "loginbean" extra to the
 * invite-code screen.
 */
public class BindMobileBean extends LoginBean {
}
