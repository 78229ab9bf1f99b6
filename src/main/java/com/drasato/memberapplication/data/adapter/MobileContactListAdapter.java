package com.drasato.memberapplication.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.memberapplication.R;
import com.drasato.memberapplication.data.model.MobileContact;

import java.util.ArrayList;

/**
 * A read-only list of phone contacts that shows each name and mobile number. Rows have no delete
 * or call action.
 */
public class MobileContactListAdapter extends RecyclerView.Adapter<MobileContactListAdapter.ContactHolder> {

    private ArrayList<MobileContact> ContactData;

    /**
     * The list is kept by reference, not copied. Changes the caller makes to it appear only after
     * the adapter is notified.
     */
    public MobileContactListAdapter(ArrayList<MobileContact> contactData) {
        ContactData = contactData;
    }
    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_contact_recycler_list_item ,parent,false);

        return new ContactHolder(v);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param i The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(MobileContactListAdapter.ContactHolder holder, int i) {
        MobileContact contact =   ContactData.get(i);
        holder.tvName.setText(contact.getName());
        holder.tvMobileNo.setText(contact.getMobileNo());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return ContactData.size();
    }

    public static class ContactHolder extends RecyclerView.ViewHolder {


        public TextView tvName;
        public TextView tvMobileNo;
        public LinearLayout linearLayout;


        /**
         * Views are looked up once per holder, so binding only has to set text.
         */
        public ContactHolder(View inflate) {
            super(inflate);
            tvName = inflate.findViewById(R.id.tvName);
            tvMobileNo = inflate.findViewById(R.id.tvMobileNo);
            linearLayout=inflate.findViewById(R.id.contact_linear_layout);
        }


    }
}
