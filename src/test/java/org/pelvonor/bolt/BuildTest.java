/*
 * Two Robolectric checks on the build. The first checks that the merged manifest's application
 * class and launcher activity start and show the expected widgets and texts. The second checks
 * that the R classes of three libraries still map each field to the resource it names. The first
 * borrows AppTestBase's provider start-up before building the launcher. The second walks every
 * static field of each nested R type by reflection and checks each id against the app's resource
 * table.
 */
package org.pelvonor.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;

import org.junit.Test;
import org.pelvonor.bolt.ui.CheckUserLoginActivity;
import org.pelvonor.bolt.ui.LabApplication;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    /** The merged manifest's app and launcher start, and the launcher shows its fields. */
    @Test
    public void launcherShowsItsFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LabApplication);
        AppTestBase.startProviders(app);
        CheckUserLoginActivity launcher = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        assertTrue(launcher.findViewById(R.id.username) instanceof EditText);
        assertEquals(app.getString(R.string.next), ((Button) launcher.findViewById(R.id.next)).getText().toString());
        assertTrue(launcher.findViewById(R.id.google_sign_in_button) instanceof SignInButton);
        assertEquals(app.getString(R.string.do_not_have_account),
                ((TextView) launcher.findViewById(R.id.do_not_have_account)).getText().toString());
        // isShown is true only when the view and every ancestor are visible and the view is
        // attached to a window.
        assertTrue(launcher.findViewById(R.id.faq).isShown());
    }

    /** The checked-in library R classes keep their ids: each field names its resource in the linked table. */
    @Test
    @Config(application = Application.class)
    public void checkedInRClassesNameTheLinkedResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {androidx.cardview.R.class,
                androidx.lifecycle.viewmodel.savedstate.R.class, com.google.android.gms.maps.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                String typeName = type.getSimpleName();
                for (Field f : type.getDeclaredFields()) {
                    // Only static fields hold resource ids or styleable arrays, and any other
                    // field is skipped.
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    String where = r.getName() + "." + typeName + "." + f.getName();
                    if (typeName.equals("styleable")) {
                        // The int arrays are not checked directly; they are reached through the
                        // index fields below.
                        if (f.getType() == int[].class) continue;
                        // Array_attr is the index of attr in the longest styleable array whose name prefixes it
                        Field array = null;
                        // For example, a field A_B_c with arrays A and A_B picks A_B, so attr
                        // becomes c and not B_c.
                        for (Field g : type.getDeclaredFields()) {
                            if (g.getType() == int[].class && f.getName().startsWith(g.getName() + "_")
                                    && (array == null || g.getName().length() > array.getName().length())) array = g;
                        }
                        // If no array name prefixes the field, array is still null here and the
                        // test stops with a NullPointerException.
                        String attr = f.getName().substring(array.getName().length() + 1);
                        // The field's int value is an index into the array, and the array element
                        // is the attribute's resource id.
                        int id = ((int[]) array.get(null))[f.getInt(null)];
                        // Framework attributes appear as android_x in field names but as x in
                        // package android, and substring(8) drops the eight characters of
                        // android_.
                        boolean framework = attr.startsWith("android_");
                        assertEquals(where, framework ? attr.substring(8) : attr, res.getResourceEntryName(id));
                        // Every other attribute must resolve in the app's own package, where the
                        // library resources are linked.
                        assertEquals(where, framework ? "android" : "org.pelvonor.bolt", res.getResourcePackageName(id));
                        checked++;
                        continue;
                    }
                    int id = f.getInt(null);
                    String entry = res.getResourceEntryName(id);
                    // Resource entry names may contain dots, which R fields spell as underscores,
                    // so entry a.b must match field a_b.
                    assertEquals(where, f.getName(), entry.replace('.', '_'));
                    assertEquals(where, typeName, res.getResourceTypeName(id));
                    // Looking the name up again must return the same id, so the field value and
                    // the resource table agree in both directions.
                    assertEquals(where, id, res.getIdentifier(entry, typeName, "org.pelvonor.bolt"));
                    checked++;
                }
            }
        }
        // This keeps the loops from passing vacuously, as they would if the R classes had no
        // nested types or fields.
        assertEquals(true, checked > 50);
    }
}
