/*
 * Checks three model rules under Robolectric: a server duration string becomes milliseconds, the
 * duration label shows time left only while the position lies inside the video, and the screen
 * config comes back whole from a Parcel.
 */
package com.solririo.cursopowerppt;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentConfigModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CourseContent;

/** Rules of the models: server durations, the duration label, the screen config parcel. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    /**
     * The duration is spliced into the JSON as is, so it must hold no quote; parseDuration runs
     * after Gson has filled the fields.
     */
    private static CourseModel course(String duration) {
        CourseModel model = new Gson().fromJson("{\"id\":1,\"duration\":\"" + duration + "\"}", CourseModel.class);
        model.parseDuration();
        return model;
    }

    private static long durationMs(String duration) {
        // The database form's duration is in milliseconds.
        return ((CourseContent) course(duration).toDbModel()).duration;
    }

    @Test
    public void parseDurationReadsHoursMinutesSeconds() {
        // 1 h + 2 min + 3 s = 3723 s; two parts read as minutes and seconds, so 5 min 30 s =
        // 330000 ms.
        assertEquals(3723000L, durationMs("1:02:03"));
        assertEquals(330000L, durationMs("05:30"));
        // Empty or non-numeric parts count as 0, outer spaces are trimmed and a fourth part is
        // dropped, so 2:xx:05 gives 2 h + 5 s = 7205000 ms.
        assertEquals(65000L, durationMs("1::05"));
        assertEquals(3723000L, durationMs(" 1:02:03:04 "));
        assertEquals(7205000L, durationMs("2:xx:05"));
        assertEquals(10000L, durationMs("ab:10"));
    }

    @Test
    public void durationLabelShowsRemainingOnlyWhilePlaying() {
        Context context = RuntimeEnvironment.getApplication();
        CourseModel model = course("10:00");
        assertEquals("10 min ", model.getDurationLabel(context));
        model.setPositionMs(150000);
        // At 150000 of 600000 ms, 450000 ms (7.5 min) remain, and the label shows 8.
        assertEquals("8 min remaining", model.getDurationLabel(context));
        // At or past the end the full length shows again, as it does at position 0.
        model.setPositionMs(600000);
        assertEquals("10 min ", model.getDurationLabel(context));
        model.setPositionMs(700000);
        assertEquals("10 min ", model.getDurationLabel(context));
    }

    @Test
    public void configParcelKeepsEveryField() throws Exception {
        // each pass gives the booleans another bit pattern, so any two swapped ones differ in one pass
        Field[] fields = YPYFragmentConfigModel.class.getDeclaredFields();
        // Ints get 10n + pass, so they change every pass; a boolean takes bit "pass" of its index
        // n, so n = 5 gives true, false, true.
        for (int pass = 0; pass < 3; pass++) {
            YPYFragmentConfigModel config = YPYFragmentConfigModel.Builder.forTab(1).build();
            int n = 0;
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                n++;
                if (field.getType() == String.class) {
                    field.set(config, "s" + n);
                } else if (field.getType() == int.class) {
                    field.setInt(config, 10 * n + pass);
                } else {
                    field.setBoolean(config, ((n >> pass) & 1) == 1);
                }
            }
            Parcel parcel = Parcel.obtain();
            config.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            YPYFragmentConfigModel copy = YPYFragmentConfigModel.CREATOR.createFromParcel(parcel);
            // The reader must use up exactly the bytes the writer wrote, no more and no fewer.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            parcel.recycle();
            for (Field field : fields) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // The field name is the message, so a failure names the field that was lost.
                    assertEquals(field.getName(), field.get(config), field.get(copy));
                }
            }
        }
    }
}
