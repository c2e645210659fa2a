/*
 * Each percentage comes from the hash of a seed string, so nothing random or stored is involved.
 * The constructor puts the birth date, the day as yyyyMMdd and the name into the seed, and each
 * getter appends its aspect and the sign it is given.
 */
package astrology.horoscope.astroguru.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day's health, career and love percentages for a user: each from 40 to 99, and the same for
 * the same date of birth, day, name and horoscope.
 */
public class DailyContentEntity {

    private final String seed;

    public DailyContentEntity(String dateOfBirth, Date date, String name, String horoscope) {
        seed = dateOfBirth + "|" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(date) + "|" + name;
    }

    public int getHealthNo(String horoscope) {
        return percentage("health", horoscope);
    }

    public int getCareerNo(String horoscope) {
        return percentage("career", horoscope);
    }

    public int getLoveNo(String horoscope) {
        return percentage("love", horoscope);
    }

    private int percentage(String aspect, String horoscope) {
        // floorMod keeps the remainder in 0 to 59 even for a negative hash; for example, a hash of
        // -7 gives 53, so the result is 93.
        return 40 + Math.floorMod((seed + "|" + aspect + "|" + horoscope).hashCode(), 60);
    }
}
