/*
 * Static helpers for the text recognizer: box geometry, mapping a model type to its script and
 * required features, and a cached check for module availability.
 */
package ocr.recognizer;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.viewpager.widget.d_2;

import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.mlkit_vision_text_common.zzf;

import common.AppEnvironment;
import common.FeatureSets;

import logging.TextScript;

import modules.ModuleVersions;

import recognition.ScanRequest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class RecognizerUtils {
    public static final d_2 modulePool = new d_2(13);

    /**
     * Returns the smallest axis-aligned rectangle holding every point; for example, (3, 7) and
     * (10, 2) give left 3, top 2, right 10, bottom 7. An empty list returns the start values, an
     * inverted rectangle with left Integer.MAX_VALUE and right Integer.MIN_VALUE.
     */
    public static Rect boundingRect(List points) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (Point point : (List<Point>) points) {
            minX = Math.min(minX, point.x);
            minY = Math.min(minY, point.y);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * Model types 1 to 8 each map to one script, and any other value, including 0 or a negative
     * number, gives TYPE_UNKNOWN.
     */
    public static TextScript languageFromCode(int type) {
        return switch (type) {
            case 1 -> TextScript.LATIN;
            case 2 -> TextScript.LATIN_AND_CHINESE;
            case 3 -> TextScript.LATIN_AND_DEVANAGARI;
            case 4 -> TextScript.LATIN_AND_JAPANESE;
            case 5 -> TextScript.LATIN_AND_KOREAN;
            case 6 -> TextScript.CREDIT_CARD;
            case 7 -> TextScript.DOCUMENT;
            case 8 -> TextScript.PIXEL_AI;
            default -> TextScript.TYPE_UNKNOWN;
        };
    }

    // Corners of the box rotated by its angle around the first corner.
    public static List cornerPoints(zzf box) {
        Point[] points = new Point[4];
        // The angle f is in degrees, d is the length of the first side along that angle, and e is
        // the second side at a right angle to it. For example, b 10, c 20, d 100, e 30 at 0
        // degrees give (10, 20), (110, 20), (110, 50), (10, 50). The int casts truncate toward
        // zero.
        double angle = Math.toRadians(box.f);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        int left = box.b;
        int top = box.c;
        points[0] = new Point(left, top);
        points[1] = new Point((int) ((double) left + (double) box.d * cos),
                (int) ((double) top + (double) box.d * sin));
        points[2] = new Point((int) ((double) points[1].x - (double) box.e * sin),
                (int) ((double) points[1].y + (double) box.e * cos));
        Point first = points[0];
        Point second = points[1];
        Point third = points[2];
        // The fourth corner closes the parallelogram as first plus third minus second, in both
        // coordinates.
        int fourthY = third.y - second.y + first.y;
        points[3] = new Point(third.x - second.x + first.x, fourthY);
        return Arrays.asList(points);
    }

    /**
     * A default request returns the shared FeatureSets.DEFAULT array itself rather than a copy.
     * Other types get a new single-element array: 6, 7 and 8 share one feature, and 1 or any
     * unknown type gets OTHER.
     */
    public static Feature[] featuresFor(ScanRequest options) {
        if (options.isDefault()) {
            return FeatureSets.DEFAULT;
        }
        int type = options.getModelType();
        return switch (type) {
            case 2 -> new Feature[]{FeatureSets.TYPE_2};
            case 3 -> new Feature[]{FeatureSets.TYPE_3};
            case 4 -> new Feature[]{FeatureSets.TYPE_4};
            case 5 -> new Feature[]{FeatureSets.TYPE_5};
            case 6, 7, 8 -> new Feature[]{FeatureSets.TYPE_6_8};
            default -> new Feature[]{FeatureSets.OTHER};
        };
    }

    /**
     * The first call per cache looks up the module version and stores whether it is above zero.
     * Later calls return the stored answer, including false, so a module installed afterwards is
     * not seen through the same cache. Two threads racing on an empty cache may both do the
     * lookup.
     */
    public static boolean isModuleAvailable(AtomicReference cache, String moduleName) {
        boolean available;
        Object cached = cache.get();
        if (cached != null) {
            available = (boolean) cached;
        } else {
            AppEnvironment environment = AppEnvironment.getInstance();
            Context context = environment.getContext();
            int versionCode = ModuleVersions.getVersion(context, moduleName);
            available = versionCode > 0;
            cache.set(available);
        }
        return available;
    }
}
