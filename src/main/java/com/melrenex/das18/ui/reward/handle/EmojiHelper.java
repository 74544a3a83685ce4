package com.melrenex.das18.ui.reward.handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.Order;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides static utility methods for looking up and displaying emoji resources
 * (cofe_xdcg1..6) in message views.
 */
public class EmojiHelper {

    /** All known emoji resource names, indexed 0..5. */
    public static String[] resourceNames = {
            "cofe_xdcg1", "cofe_xdcg2", "cofe_xdcg3",
            "cofe_xdcg4", "cofe_xdcg5", "cofe_xdcg6"
    };

    /**
     * Gift messages are this prefix plus a position, e.g. position 2 gives "cofe_xdcg2", which is
     * resourceNames[1].
     */
    public static final String resourcePrefix = "cofe_xdcg";

    /**
     * Reflectively loads the emoji drawable named by the amount string of the
     * given Order and applies it to the given ImageView. Returns the index of
     * the matched emoji resource, or -1 if not found.
     *
     * @param activity    the calling context
     * @param order       the order containing the amount / resource name
     * @param emojiImage  the ImageView to update
     * @param defaultImage the ImageView that gets the play icon (may be null)
     * @return index of the matched emoji resource (0..5), or -1 if not found
     */
    public static int setEmojiImage(Context activity, Order order, ImageView emojiImage, ImageView defaultImage) {
        // Returns -1 for a null amount or a name not in resourceNames. With an unlisted name, the
        // image is still set if a drawable of that name exists.
        int chartIndex = -1;
        try {
            String amountText = order.getAmount();
            if (amountText == null) {
                return chartIndex;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(amountText);
            for (int i = 0; i < EmojiHelper.resourceNames.length; i++) {
                if (amountText.equals(EmojiHelper.resourceNames[i])) {
                    chartIndex = i;
                    break;
                }
            }

            // The amount is compiled as a regex and matched against itself. A name of letters and
            // digits always matches. Text that forms an invalid pattern throws into the outer
            // catch, so no image is set.
            Pattern pattern = Pattern.compile(amountText);
            Matcher matcher = pattern.matcher(amountText);
            if (matcher.find()) {

                try {
                    // The drawable id comes from reflecting on R.drawable with the same name. A
                    // missing field throws, is printed, and leaves the ImageView unchanged.
                    Field f = R.drawable.class.getDeclaredField(amountText);
                    int i = Integer.parseInt(f.get(null).toString());
                    // The raw resource is decoded at full size. With inJustDecodeBounds false, a
                    // bitmap is returned, not only its bounds.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    Bitmap bmp;
                    try (InputStream is = activity.getResources().openRawResource(i)) {
                        bmp = BitmapFactory.decodeStream(is, null, options);
                    }
                    emojiImage.setImageBitmap(bmp);
                    if (defaultImage != null) {
                        // The play icon is set only after the emoji bitmap was applied without an
                        // exception.
                        defaultImage.setImageResource(R.drawable.paly);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // ignore parse errors
        }
        return chartIndex;
    }

    /**
     * Sets an emoji image directly at the given resource index into the target ImageView.
     *
     * @param activity   the calling context
     * @param chartIndex index into resourceNames (0..5), or -1 to skip
     * @param emojiImage the ImageView to update
     */
    public static void setEmojiImageAt(Context activity, int chartIndex, ImageView emojiImage) {
        // -1 is the no-match value from setEmojiImage. Other indices outside 0..5 throw and are
        // swallowed by the outer catch.
        if (chartIndex == -1) {
            return;
        }
        try {
            String content = resourceNames[chartIndex];
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Every name in resourceNames is letters and digits, so this always matches.
            Pattern pattern = Pattern.compile(content);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {

                try {
                    Field f = R.drawable.class.getDeclaredField(content);
                    int i = Integer.parseInt(f.get(null).toString());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    Bitmap bmp;
                    try (InputStream is = activity.getResources().openRawResource(i)) {
                        bmp = BitmapFactory.decodeStream(is, null, options);
                    }
                    emojiImage.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Shows {@code text} in the TextView with the drawable named {@code emoji}
     * drawn over the two characters before the last one.
     */
    public static void appendEmojiSpan(Context activity, TextView contentText, String text, String emoji) {
        try {
            // emoji must name an R.drawable field. Otherwise the exception is printed and the
            // TextView keeps its old text.
            Field f = R.drawable.class.getDeclaredField(emoji);
            int i = Integer.parseInt(f.get(null).toString());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), i, options);
            ImageSpan span = new ImageSpan(activity, bitmap);
            SpannableString spannableString = new SpannableString(text);
            // The span covers the two characters before the last one. E.g. length 10 spans indices
            // 7 and 8. Text shorter than 3 gives a negative start, setSpan throws, and nothing is
            // set.
            spannableString.setSpan(span, text.length() - 3, text.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows {@code content} prefixed with 3 spaces in the TextView, with the
     * drawable named {@code emoji} drawn over the first two spaces.
     */
    public static void appendPaddedEmojiSpan(Context activity, TextView contentText, String content, String emoji, boolean isQuestion) {
        try {
            // Three spaces are prepended. The span covers the first two, leaving one space between
            // the icon and content.
            String text = "   " + content;
            Field f = R.drawable.class.getDeclaredField(emoji);
            int i = Integer.parseInt(f.get(null).toString());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), i, options);
            ImageSpan span;
            SpannableString spannableString;
            span = new ImageSpan(activity, bitmap);
            spannableString = new SpannableString(text);
            spannableString.setSpan(span, 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
