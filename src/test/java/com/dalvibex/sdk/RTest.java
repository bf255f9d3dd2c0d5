/*
 * Checks, under Robolectric, that the constants in R's nested classes resolve to real resources of
 * this package. Names round-trip, the sampled string, colours and dimensions hold their expected
 * values, and every drawable and layout loads. The animation and dialog style must also behave as
 * asserted. Each test reads through the shared Application and its Resources, and no test depends
 * on another's order. The layout test links two sets: every id constant must turn up in some
 * inflated layout, found by walking each view tree with collectIds.
 */
package com.dalvibex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    /**
     * JUnit 4 builds a fresh instance per test, so these fields are read anew for each one.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyConstantIsTheIdOfItsOwnName() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // For type string and field fq_t_login, the expected name is
                // com.dalvibex.sdk:string/fq_t_login; getInt(null) needs each field to be a static
                // int, or the test throws.
                String name = "com.dalvibex.sdk:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(name, res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void stringReadsItsText() {
        assertEquals("登录", app.getString(R.string.fq_t_login));
    }

    @Test
    public void coloursReadAsTheirNamesSay() {
        assertEquals(Color.WHITE, app.getColor(R.color.fq_white));
        // The hex literal is a valid int whose alpha byte is FF, compared as the same signed int
        // that getColor returns.
        assertEquals(0xFFDCDCDC, app.getColor(R.color.fq_gainsboro));
        assertEquals(Color.TRANSPARENT, app.getColor(R.color.fq_transparent));
        ColorStateList edit = app.getColorStateList(R.color.fq_edit_selector_color);
        int[] focused = {android.R.attr.state_focused};
        // The fallback 0 applies only if no state matches, so the focused state must resolve to
        // fq_orange itself.
        assertEquals(app.getColor(R.color.fq_orange), edit.getColorForState(focused, 0));
        assertEquals(app.getColor(R.color.fq_gainsboro), edit.getDefaultColor());
    }

    @Test
    public void dimensReadTheirValues() {
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, res.getDisplayMetrics());
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, res.getDisplayMetrics());
        // A zero delta demands exact equality with the conversion done above using the same
        // display metrics.
        assertEquals(dp, res.getDimension(R.dimen.fq_h_38), 0);
        assertEquals(sp, res.getDimension(R.dimen.fq_textsize_normal), 0);
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
        }
    }

    @Test
    public void loadingAnimationRotatesEndlessly() {
        Animation anim = AnimationUtils.loadAnimation(app, R.anim.fq_loading_anim);
        assertTrue(anim instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, anim.getRepeatCount());
    }

    @Test
    public void dialogStyleHasNoTitle() {
        Dialog dialog = new Dialog(app, R.style.fq_common_dialog_style);
        // Fetching the decor view makes the window install its decor, which applies the style's
        // window features before hasFeature is asked.
        dialog.getWindow().getDecorView();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }

    @Test
    public void everyLayoutInflatesAndHoldsEveryViewId() throws Exception {
        Set<Integer> found = new HashSet<>();
        for (Field field : R.layout.class.getFields()) {
            // Inflating with a null root returns the layout's own top view; ids from all layouts
            // pile into one set.
            collectIds(LayoutInflater.from(app).inflate(field.getInt(null), null), found);
        }
        // The check runs one way only: ids found in layouts but not listed in R.id still pass.
        for (Field field : R.id.class.getFields()) {
            assertTrue(field.getName(), found.contains(field.getInt(null)));
        }
    }

    @Test
    public void loginScreenHoldsItsFieldsAndButton() {
        View login = LayoutInflater.from(app).inflate(R.layout.fq_fragment_login, null);
        assertTrue(login.findViewById(R.id.fq_login_account) instanceof EditText);
        assertTrue(login.findViewById(R.id.fq_login_pass) instanceof EditText);
        assertTrue(login.findViewById(R.id.fq_login_login) instanceof Button);
    }

    /**
     * Depth-first walk that adds every view's id, including View.NO_ID for views without one;
     * repeats collapse in the set.
     */
    private static void collectIds(View view, Set<Integer> found) {
        found.add(view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), found);
            }
        }
    }
}
