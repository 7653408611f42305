/*
 * Enumerates account kinds; ordinals follow declaration order from zero.
 */
package com.quavirex.sycapaylibrary.tams.utils;

public enum AccountType {

    DEFAULT_UNSPECIFIED,
    SAVINGS,
    CURRENT,
    CREDIT,
    UNIVERSAL_ACCOUNT,
    INVESTMENT_ACCOUNT

}
