/*
 * One mutable static flag that stays true until other code changes it.
 */
package astrology.horoscope.astroguru.utils;

/**
 * Feature switches.
 */
public class AbSetter {

    public static boolean isChatBotEnabled = true;
}
