/*
 * Holds three shared static integer counters, which a static initializer settles once with values
 * from its helper methods.
 */
package app.config;

public class ResponseHandlerValues {
    public static int receive = 2;
    public static int custom = 66;
    public static int send = 1;

    static {
        // These checks only update the counters above.
        if ((send + custom) * custom % receive != 0) {
            if (custom * (returnOneValue() + custom) % returnTwoValue() != 0) {
                custom = 41;
                send = 28;
            }
            custom = ResponseHandlerValues.returnEightyNine();
            send = ResponseHandlerValues.returnEightyNine();
        }
    }

    public static int returnEightyNine() {
        return 89;
    }

    public static int returnOneValue() {
        return 1;
    }

    public static int returnTwoValue() {
        return 2;
    }
}
