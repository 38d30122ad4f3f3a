/*
 * A mutable int box whose public field can also be read through a getter.
 */
package app.settings;

public class ValueHolder {
    public int value;

    public int getValue() {
        return value;
    }
}
