package lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The number format of the Intensity Histogram's statistics. */
class FormatTest {

    @Test
    void formatDoubleKeepsEveryIntegerDigitAndWritesNoExponent() {
        // the field width counts the sign, as the histogram works it out
        assertEquals("-5.25", Format.formatDouble(2, 3, -5.25));
        assertEquals("12.5", Format.formatDouble(2, 3, 12.5));
        // Double.toString writes these with an exponent
        assertEquals("225000000.0", Format.formatDouble(9, 3, 2.25E8));
        // With three decimals, 0.00025 rounds to zero and the three zeros are kept.
        assertEquals("0.000", Format.formatDouble(1, 3, 0.00025));
    }
}
