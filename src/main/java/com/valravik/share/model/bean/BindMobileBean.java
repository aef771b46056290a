package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * Empty response model, used where only the call outcome matters.
 */
public class BindMobileBean implements Serializable {
}
