package com.drasato.memberapplication.data.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.memberapplication.R;
import com.drasato.memberapplication.data.model.BusinessList;
import com.drasato.memberapplication.data.model.Contact;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists Contact records with two call buttons, one for the contact and one for the member who
 * shared it, plus a delete icon.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactHolder> {
    /**
     * The pattern is day, abbreviated month name, four-digit year. The month name follows the
     * default locale, so parse only succeeds on strings written in that locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

    private ArrayList<Contact> ContactData;
    Context context;
    String type;

    public ContactListAdapter(ArrayList<Contact> contactData, Context context, String type) {
        ContactData = contactData;
        this.context=context;
        this.type=type;

    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_recycler_list_item ,parent,false);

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
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ContactHolder holder, final int position) {
         final Contact contact =   ContactData.get(position);
        holder.tvContactName.setText(contact.getContactName());
        holder.tvFromMember.setText(contact.getFromMember());
        holder.tvDate.setText(contact.getContactDate());
        holder.tvRequirement.setText(contact.getRequirement());
        holder.tvPriority.setText(contact.getPriority());
        // Names over 10 characters are cut to their first 9 plus "...". An 11-character name shows
        // as "Call " + 9 characters + "...". Shorter names show in full, so substring never runs
        // past the end.
        if((contact.getContactName().length() + 5)>15)
        {
            holder.btnCallContact.setText("Call "+contact.getContactName().substring(0,9)+"...");
        }else{
              holder.btnCallContact.setText("Call "+contact.getContactName());
        }
        // The host button uses the same 10-character rule.
        if((contact.getFromMember().length() + 5)>15)
        {
            holder.btnCallHost.setText("Call "+contact.getFromMember().substring(0,9)+"...");
        }else{
            holder.btnCallHost.setText("Call "+contact.getFromMember());
        }
        // These tags carry the numbers that ContactHolder.onClick dials. They are set on every
        // bind because a recycled holder still holds the previous row's numbers.
        holder.btnCallContact.setTag(contact.getContactNo());
        holder.btnCallHost.setTag(contact.getFromContactNo());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // This acts on ACTION_DOWN rather than on a click. Returning true consumes every touch
        // event, so the icon receives no click events of its own.
        holder.imgdelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v,  MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(
                            context, R.style.AlertDialog);
                    builder.setMessage("Do you want to Delete ?");


                    builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // The record is deleted only after the user confirms with Yes; No just
                            // closes the dialog.
                            DeleteContact(position);
                        }
                    });
                    builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.cancel();
                        }

                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                return true;
            }
        });



        // Here the icon shows only when allowdelete is "1" and type is "Shared" (case ignored),
        // the reverse of BusinessListAdapter. Each branch sets the visibility so recycled rows do
        // not keep the previous row's state.
        if(contact.getAllowdelete().equals("1") ){
            if(type.equalsIgnoreCase("Shared"))
            {
                holder.imgdelete.setVisibility(View.VISIBLE);
                Date date ;
                try {
                     date = simpleDateFormat.parse(contact.getContactDate());
                     Date date2 = Calendar.getInstance().getTime();
                    System.out.println("Current time => "+date2);
                    String date3 = simpleDateFormat.format(date2);
                    Date dateup = simpleDateFormat.parse(date3);
                 } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                holder.imgdelete.setVisibility(View.GONE);
            }
        }else{
            holder.imgdelete.setVisibility(View.GONE);
        }

     }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {

        // A null list counts as empty rather than failing.
        if(ContactData != null) {
            return ContactData.size();
        }else {
            return 0;
        }
    }

    /**
     * Holds the row's views. One onClick serves both call buttons, told apart by view id.
     */
    public static class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        public ImageView imgdelete;
        public TextView tvContactName;
        public TextView tvFromMember;
        public TextView tvDate;
        public TextView tvRequirement;
        public TextView tvPriority;
        public Button btnCallContact;
        public Button btnCallHost;
        public LinearLayout linearLayout;


        public ContactHolder(View inflate) {
            super(inflate);
            imgdelete=inflate.findViewById(R.id.imgdelete);
            tvContactName = inflate.findViewById(R.id.tvContactName);
            tvFromMember = inflate.findViewById(R.id.tvFrom);
            tvDate = inflate.findViewById(R.id.tvDate);
            tvRequirement = inflate.findViewById(R.id.tvRequirement);
            tvPriority = inflate.findViewById(R.id.tvPriority);
            btnCallContact = inflate.findViewById(R.id.btnCallContact);
            btnCallHost = inflate.findViewById(R.id.btnCallHost);
            linearLayout=inflate.findViewById(R.id.contact_linear_layout);


            btnCallContact.setOnClickListener(this);
            btnCallHost.setOnClickListener(this);
        }

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {

            // The number is read from the clicked button's tag. ACTION_DIAL opens the dialer with
            // the number filled in and places no call, so no call permission is needed.
            // Uri.fromParts escapes characters such as '#'.
            if(v.getId() == btnCallContact.getId()){
                Toast.makeText(v.getContext(), "Contact", Toast.LENGTH_SHORT).show();
                String number = btnCallContact.getTag().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                v.getContext().startActivity(intent);

            }else if(v.getId() == btnCallHost.getId()){
                Toast.makeText(v.getContext(), "Host", Toast.LENGTH_SHORT).show();
                String number = btnCallHost.getTag().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                v.getContext().startActivity(intent);
            }
        }
    }
    /**
     * Splits the gap startDate minus endDate into days, hours, minutes and seconds. This method
     * can only make the icon visible; it never hides it.
     */
    public void printDifference(Date startDate, Date endDate, ImageView imgdelete) {
        //milliseconds
        long different = startDate.getTime() - endDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each step divides by one unit and keeps the remainder for the next. For example,
        // 90061000 ms is 1 day, 1 hour, 1 minute, 1 second.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        // Division truncates toward zero, so any gap under 2 days (up to 172799999 ms) gives at
        // most 1 day. Negative gaps give 0 or fewer days and also pass.
        if(elapsedDays<=1 )
        {
            imgdelete.setVisibility(View.VISIBLE);
        }
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);
    }
    /**
     * Asks the server to delete the record at pos by its ContactID. The progress dialog is
     * dismissed on every outcome. The record itself, not its position, leaves the list, as another
     * delete may have shifted the rows meanwhile.
     */
    private void DeleteContact(final int pos) {
        final Contact contact = ContactData.get(pos);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        IGetData service = RetrofitClient.getRetrofitInstance().create(IGetData.class);
        Call<BusinessList> deleteCall = service.deleteContact(String.valueOf(contact.getContactID()));

        // enqueue returns at once and the callbacks run later. This catch covers only errors
        // raised while queuing the call, not those inside the callbacks.
        try {
            deleteCall.enqueue(new Callback<BusinessList>() {
                @Override
                public void onResponse(Call<BusinessList> call, Response<BusinessList> response) {


                    // Code 1 means the record was deleted: the item leaves the local list and the
                    // whole list is redrawn. Any other code, or no body, leaves the list unchanged
                    // and shows a toast.
                    if (response.body() != null && response.body().getCode() == 1) {

                        ContactData.remove(contact);
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }else
                    {
                        Toast.makeText(context, "fail", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<BusinessList> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Error is " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.e("msg", e.getMessage());
        }
    }
}
