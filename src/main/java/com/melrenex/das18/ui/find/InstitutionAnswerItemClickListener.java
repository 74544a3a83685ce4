/*
 * Opens ShowInstitutionActivity for the tapped organization, forwarding its id and name along with
 * the activity's tab type and the current field id and name.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.model.Shop;

class InstitutionAnswerItemClickListener implements AdapterView.OnItemClickListener {
    final InstitutionAnswerActivity activity;

    InstitutionAnswerItemClickListener(InstitutionAnswerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
        // Positions are one ahead of items, so position 1 maps to items[0]; position 0 and
        // positions past the end are ignored.
        if (this.activity.items.size() > 0 && position - 1 >= 0 && position - 1 < this.activity.items.size()) {
            String name = ((Shop)this.activity.items.get(position - 1)).getName();
            String address = ((Shop)this.activity.items.get(position - 1)).getAddress();
            Intent intent = new Intent();
            // getName holds the organization id and getAddress its name, as
            // InstitutionAnswerCallback stores them.
            intent.putExtra("organization_id", name);
            intent.putExtra("ins_name", address);
            intent.putExtra("position", this.activity.tabType);
            intent.putExtra("field_id", this.activity.fieldId);
            intent.putExtra("field_name", this.activity.fieldName);
            this.activity.openActivityWithIntent(ShowInstitutionActivity.class, intent);
        }
    }
}
