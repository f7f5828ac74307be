/*
 * Checks the captcha helpers: checkNum accepts a typed string only when it has exactly the given
 * digits in the same order, so a shorter or longer string fails. getCheckNum yields
 * Config.TEXT_LENGTH digits, each from 0 to 9.
 */
package com.welneren.cprguardian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUtilTest {

    @Test
    public void captchaMatchesOnlyItsFourDigitsInOrder() {
        int[] digits = {1, 2, 3, 4};
        assertTrue(CheckUtil.checkNum("1234", digits));
        assertFalse(CheckUtil.checkNum("4321", digits));
        assertFalse(CheckUtil.checkNum("123", digits));
        assertFalse(CheckUtil.checkNum("12345", digits));
    }

    @Test
    public void newCaptchaIsFourDigits() {
        int[] digits = CheckUtil.getCheckNum();
        assertEquals(Config.TEXT_LENGTH, digits.length);
        for (int digit : digits) {
            assertTrue(digit >= 0 && digit <= 9);
        }
    }
}
