// Stand-in for B4A's layout loader. A layout is a JSON file in the assets, layouts/<name>.json:
//   {"views": [{"name": "b1", "type": "Button", "left": 10, "top": 10, "width": 100, "height": 40,
//               "text": "Ok", "textSize": 16, "textColor": "#000000", "color": "#FFFFFF",
//               "image": "file in the assets", "hint": "EditText's hint", "children": [ ...views inside a Panel... ]}]}
// Positions and sizes are in dip. type is Panel, Label, Button, EditText, ImageView, CheckBox, Spinner,
// ListView, ScrollView or CustomView (with "class": the custom view's class). The loader puts each view into the
// module's "_<name>" field (whose type, when the field exists, decides the wrapper), wires its events
// under its name, then runs designerscripts.LS_<layout>.LS_general.
package anywheresoftware.b4a.keywords;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    /** The layout loaded last, as a run reports it. */
    public static String lastLayout = "";
    private static double scaleRate;
    private static float currentScale = 1f;
    private static int currentWidth, currentHeight;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales every view by the designer's auto-scale rule: the screen's size (in dip) against the
     * 320x480 base, weighted by the scale rate.
     */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double ratio = (currentWidth + currentHeight) / (currentScale * (320d + 480d));
        double f = 1 + scaleRate * (ratio - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.SetLayout((int) (w.getLeft() * f), (int) (w.getTop() * f), w.getWidth() < 0 ? w.getWidth() : (int) (w.getWidth() * f),
                    w.getHeight() < 0 ? w.getHeight() : (int) (w.getHeight() * f));
            if (w instanceof TextViewWrapper)
                ((TextViewWrapper<?>) w).getObject().setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                        (float) (((TextViewWrapper<?>) w).getTextSize() * f));
        }
    }

    public static void loadLayout(String name, BA ba, PanelWrapper parent, int width, int height) throws Exception {
        String json;
        // B4A loads the designer's compiled .bal layout files, but this stub reads JSON text from
        // the assets' layouts folder instead, so a layout saved by the B4A designer will not load
        // here.
        try (InputStream in = File.openInputStream(File.getDirAssets(), "layouts/" + name + ".json")) {
            json = new String(in.readAllBytes(), "UTF-8");
        }
        float scale = ba.context.getResources().getDisplayMetrics().density;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        Class<?> module = Class.forName(ba.className);
        Object target = ba.eventsTarget != null ? ba.eventsTarget : module.isInstance(ba.activity) ? ba.activity : null;
        addViews(new JSONObject(json).getJSONArray("views"), parent, ba, module, target, scale, views);
        if (width <= 0 || height <= 0) {
            ViewGroup.LayoutParams p = parent.getObject().getLayoutParams();
            View root = parent.getObject().getRootView();
            width = p != null && p.width > 0 ? p.width : root.getWidth();
            height = p != null && p.height > 0 ? p.height : root.getHeight();
        }
        currentScale = scale;
        currentWidth = width;
        currentHeight = height;
        Class<?> script = Class.forName(BA.packageName + ".designerscripts.LS_" + name.toLowerCase(BA.cul));
        lastLayout = name;
        script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, width, height, scale);
    }

    private static void addViews(JSONArray list, PanelWrapper parent, BA ba, Class<?> module, Object target, float scale,
            LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.getJSONObject(i);
            String name = v.getString("name").toLowerCase(BA.cul);
            String event = v.optString("event", name).toLowerCase(BA.cul);
            int left = (int) (v.optDouble("left", 0) * scale), top = (int) (v.optDouble("top", 0) * scale);
            int w = (int) (v.optDouble("width", 100) * scale), h = (int) (v.optDouble("height", 40) * scale);
            Field field = null;
            try {
                field = module.getField("_" + name);
            } catch (NoSuchFieldException e) {
                // the module does not keep this view; the script alone reads it
            }
            String type = v.optString("type", "Panel");
            Object wrapper;
            if (type.equals("CustomView")) {
                Class<?> c = field != null ? field.getType() : Class.forName(v.getString("class"));
                Common.DesignerCustomView cv = (Common.DesignerCustomView) c.getDeclaredConstructor().newInstance();
                PanelWrapper base = new PanelWrapper();
                base.Initialize(ba, "");
                parent.AddView(base.getObject(), left, top, w, h);
                LabelWrapper lw = new LabelWrapper();
                lw.Initialize(ba, "");
                lw.setText(v.optString("text", ""));
                // Props stays empty in this stub, while B4A fills it with the custom view's
                // designer properties, so DesignerCreateView finds no property values in it.
                Map props = new Map();
                props.Initialize();
                // The callback given to the custom view is null in this stub, where B4A passes the
                // module that loads the layout.
                cv._initialize(ba, null, event);
                cv.DesignerCreateView(base, lw, props);
                wrapper = cv;
                views.put(name, new ViewWrapperAndAnchor(cv instanceof ViewWrapper ? (ViewWrapper<?>) cv : base));
            } else {
                Class<?> c = field != null && ViewWrapper.class.isAssignableFrom(field.getType()) ? field.getType() : wrapperType(type);
                ViewWrapper<?> vw = (ViewWrapper<?>) c.getDeclaredConstructor().newInstance();
                vw.Initialize(ba, event);
                parent.AddView(vw.getObject(), left, top, w, h);
                style(vw, v, ba);
                if (v.has("children"))
                    addViews(v.getJSONArray("children"), (PanelWrapper) vw, ba, module, target, scale, views);
                wrapper = vw;
                views.put(name, new ViewWrapperAndAnchor(vw));
            }
            if (field != null && field.getType().isInstance(wrapper))
                field.set(java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : target, wrapper);
        }
    }

    private static Class<?> wrapperType(String type) {
        switch (type) {
            case "Label": return LabelWrapper.class;
            case "Button": return ButtonWrapper.class;
            case "EditText": return EditTextWrapper.class;
            case "ImageView": return ImageViewWrapper.class;
            case "CheckBox": return CompoundButtonWrapper.CheckBoxWrapper.class;
            case "Spinner": return SpinnerWrapper.class;
            case "ListView": return ListViewWrapper.class;
            case "ScrollView": return anywheresoftware.b4a.objects.ScrollViewWrapper.class;
            default: return PanelWrapper.class;
        }
    }

    private static void style(ViewWrapper<?> vw, JSONObject v, BA ba) throws Exception {
        if (vw instanceof TextViewWrapper) {
            TextViewWrapper<?> t = (TextViewWrapper<?>) vw;
            if (v.has("text"))
                t.setText(v.getString("text"));
            if (v.has("textSize"))
                t.setTextSize((float) v.getDouble("textSize"));
            if (v.has("textColor"))
                t.setTextColor(Color.parseColor(v.getString("textColor")));
        }
        if (vw instanceof EditTextWrapper && v.has("hint"))
            ((EditTextWrapper) vw).setHint(v.getString("hint"));
        if (v.has("color"))
            vw.setColor(Color.parseColor(v.getString("color")));
        if (v.has("image")) {
            try (InputStream in = File.openInputStream(File.getDirAssets(), v.getString("image"))) {
                android.graphics.Bitmap b = BitmapFactory.decodeStream(in);
                if (vw instanceof ImageViewWrapper)
                    ((ImageViewWrapper) vw).setBitmap(b);
                else
                    vw.SetBackgroundImageNew(b);
            }
        }
    }
}
