package app.tts;

import android.graphics.Color;

/**
 * Tính màu chữ dễ đọc (WCAG-like).
 */
public abstract class ColorUtil {
    /**
     * Trả về Color.BLACK cho nền sáng, ngược lại Color.WHITE.
     */
    public static int pickContrastingTextColor(int bgColor) {
        // công thức luminance YIQ cổ điển
        double y = 0.299 * Color.red(bgColor)
                + 0.587 * Color.green(bgColor)
                + 0.114 * Color.blue(bgColor);
        // Y uses 0–255 channels, so white gives a darkness of 0 and black gives 1. Mid grey 128
        // gives about 0.498, which picks black text.
        double darkness = 1.0 - (y / 255.0);

        double THRESH = 0.5;
        return darkness < THRESH ? Color.BLACK : Color.WHITE;
    }

    /* ============================ API chính ============================ */

    /**
     * Chọn đen hoặc trắng:
     * - Ứng viên là màu (trắng/đen) có tương phản với nền không cao hơn màu kia.
     * - Nếu ứng viên có tương phản với fg >= 2 thì dùng ứng viên.
     * - Nếu không, dùng màu còn lại.
     *
     * @param fg màu chữ (ARGB hoặc RGB)
     * @param bg màu nền (ARGB hoặc RGB)
     */
    public static int pickReadableColor(int fg, int bg) {
        // Ép alpha opaque để tính cho chuẩn
        bg = bg | 0xFF000000;
        fg = fg | 0xFF000000;

        // So sánh nhanh đen/trắng
        double rWhite = contrastRatio(Color.WHITE, bg);
        double rBlack = contrastRatio(Color.BLACK, bg);

        // The candidate is whichever of white or black contrasts less with bg, and ties go to
        // white. It is kept only if it reaches 2:1 against fg. For example, with a white bg and
        // black fg, white is returned.
        boolean whiteFirst = rWhite <= rBlack;
        int candidate = whiteFirst ? Color.WHITE : Color.BLACK;
        int fallback = whiteFirst ? Color.BLACK : Color.WHITE;

        // Kiểm tra thử candidate có đủ contrast với fg không
        double rCandidate = contrastRatio(candidate, fg);
        if (rCandidate >= 2) {
            return candidate;
        } else {
            return fallback;
        }
    }

    /* ============================ Helpers ============================ */

    /**
     * Tỉ lệ tương phản WCAG 2.x
     */
    public static double contrastRatio(int c1, int c2) {
        // Adding 0.05 keeps the ratio finite for black and bounds it to 1–21. Black against white
        // is 1.05 / 0.05 = 21.
        double l1 = relativeLuminance(c1) + 0.05;
        double l2 = relativeLuminance(c2) + 0.05;
        return Math.max(l1, l2) / Math.min(l1, l2);
    }

    /**
     * Độ sáng tương đối theo chuẩn WCAG (sRGB, gamma)
     */
    public static double relativeLuminance(int colorRgb) {
        double r = linearizeChannel(Color.red(colorRgb));
        double g = linearizeChannel(Color.green(colorRgb));
        double b = linearizeChannel(Color.blue(colorRgb));
        return 0.2126 * r + 0.7152 * g + 0.0722 * b;
    }

    /**
     * Đổi kênh 0..255 → linear sRGB
     */
    public static double linearizeChannel(int c8) {
        double c = c8 / 255.0;
        return (c <= 0.03928) ? (c / 12.92) : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
