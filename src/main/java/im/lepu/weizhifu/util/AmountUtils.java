package im.lepu.weizhifu.util;

import java.math.BigDecimal;

/**
 * Money is kept in fen (1/100 yuan) and shown in yuan with two decimals.
 */
public class AmountUtils {

    /**
     * Fen to yuan text, e.g. 150 gives "1.50". A null amount reads as 0.
     */
    public static String changeF2Y(Long fen) {
        return BigDecimal.valueOf(fen == null ? 0 : fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * Yuan text to fen text, e.g. "0.01" gives "1". Throws on text that is not a number or has
     * more than two decimals.
     */
    public static String changeY2F(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).setScale(0).toPlainString();
    }
}
