// Stand-in for B4A's ListViewWrapper: single-line rows raising <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final SingleLineLayout singleLine = new SingleLineLayout();

    public static class SingleLineLayout {
        public final LabelWrapper Label = new LabelWrapper();
    }

    @Override
    protected ListView createView(BA ba) {
        ListView lv = new ListView(ba.context);
        singleLine.Label.setObject(new android.widget.TextView(ba.context));
        lv.setAdapter(new ArrayAdapter<CharSequence>(ba.context, android.R.layout.simple_list_item_1) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.widget.TextView t = (android.widget.TextView) super.getView(position, convertView, parent);
                // Only the label's text size reaches the rows in this stub, while B4A's
                // single-line layout also carries the label's text color and its ItemHeight to
                // each row.
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, singleLine.Label.getTextSize());
                return t;
            }
        });
        return lv;
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        getObject().setOnItemClickListener((p, v, position, id) ->
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, p.getItemAtPosition(position)));
    }

    public SingleLineLayout getSingleLineLayout() {
        return singleLine;
    }

    @SuppressWarnings("unchecked")
    public void AddSingleLine(CharSequence text) {
        ((ArrayAdapter<CharSequence>) getObject().getAdapter()).add(text);
    }

    public int getSize() {
        return getObject().getAdapter().getCount();
    }
}
