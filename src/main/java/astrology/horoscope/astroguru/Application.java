package astrology.horoscope.astroguru;

/**
 * The manifest's application class. Screens cast getApplication() to it when they log events.
 */
public class Application extends android.app.Application {
}
