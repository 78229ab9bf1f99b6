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
import com.drasato.memberapplication.data.model.Business;
import com.drasato.memberapplication.data.model.BusinessList;
import com.drasato.memberapplication.data.remote.APIService.IGetData;
import com.drasato.memberapplication.data.remote.RetrofitClient;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists Business records in a RecyclerView. Each row shows the sender, date, description and
 * amount, plus a call button and a delete icon. Whether the icon shows depends on the record's
 * allowdelete flag and on type.
 */
public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.BusinessHolder> {
    /**
     * The pattern is day, abbreviated month name, four-digit year. The month name follows the
     * default locale, so parse only succeeds on strings written in that locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

    private ArrayList<Business> BusinessData;
    Context context;
    String type;

    public BusinessListAdapter(ArrayList<Business> businessData, Context context, String type) {
        BusinessData = businessData;
        this.context = context;
        this.type = type;
    }
    @Override
    public BusinessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_recycler_list_item ,parent,false);

        return new BusinessHolder(v);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link android.support.v7.widget.RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link BusinessHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(BusinessHolder holder, final int position) {
        final Business business =   BusinessData.get(position);
        holder.tvFromMember.setText(business.getFromMember());
        holder.tvDate.setText(business.getBusinessDate());
        holder.tvDescription.setText(business.getDescription());
        // DecimalFormat uses only the interval after the last comma, so this pattern groups digits
        // in threes: 1234567 prints as "1,234,567". The pattern has no fraction digits, so the
        // amount prints as a whole number.
        DecimalFormat format = new DecimalFormat("##,##,##0");
        holder.tvAmount.setText("Rs. "+format.format(business.getAmount()));

        // Names over 20 characters are cut to their first 9 plus "...". A 21-character name shows
        // as "Call " + 9 characters + "...". Shorter names show in full, so substring never runs
        // past the end.
        if((business.getFromMember().length() + 5)>25)
        {
            holder.btnCallContact.setText("Call "+business.getFromMember().substring(0,9)+"...");
        }else{
            holder.btnCallContact.setText("Call "+business.getFromMember());
        }
        // The number BusinessHolder.onClick dials, set on every bind because holders are recycled.
        holder.btnCallContact.setTag(business.getFromContactNo());
        // Every branch sets the visibility because holders are recycled; otherwise a view left
        // VISIBLE by an earlier row would carry over. The icon shows only when allowdelete is "1"
        // and type is not "Shared" (case ignored).
        if(business.getAllowdelete().equals("1")){
            if(type.equalsIgnoreCase("Shared"))
            {
                 holder.imgdelete.setVisibility(View.GONE);
            }else{
                 holder.imgdelete.setVisibility(View.VISIBLE);
            }
        }else
        {
            holder.imgdelete.setVisibility(View.GONE);
        }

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
                            DeleteBusiness(position);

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

        Date date ;
        try {
            date = simpleDateFormat.parse(business.getBusinessDate());
            Date date2 = Calendar.getInstance().getTime();
            System.out.println("Current time => "+date2);
            String date3 = simpleDateFormat.format(date2);
            Date dateup = simpleDateFormat.parse(date3);
        } catch (ParseException e) {
            e.printStackTrace();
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
        if(BusinessData != null) {
            return BusinessData.size();
        }else {
            return 0;
        }
    }

    /**
     * Holds the row's views; onClick handles the call button only.
     */
    public static class BusinessHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView tvFromMember;
        public TextView tvDate;
        public TextView tvDescription;
        public TextView tvAmount;
        public Button btnCallContact;
        public LinearLayout linearLayout;
        ImageView imgdelete;

        public BusinessHolder(View inflate) {

            super(inflate);

            tvFromMember = inflate.findViewById(R.id.tvFromMember);
            tvDate = inflate.findViewById(R.id.tvDate);
            tvDescription = inflate.findViewById(R.id.tvDescription);
            tvAmount = inflate.findViewById(R.id.tvAmount);
            btnCallContact = inflate.findViewById(R.id.btnCallContact);
            linearLayout = inflate.findViewById(R.id.business_linear_layout);
            imgdelete=inflate.findViewById(R.id.imgdelete);

            btnCallContact.setOnClickListener(this);
        }
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            // The number is read from the button's tag at click time. ACTION_DIAL opens the dialer
            // with the number filled in and places no call, so no call permission is needed.
            // Uri.fromParts escapes characters such as '#'.
            if(v.getId() == btnCallContact.getId()){
                Toast.makeText(v.getContext(), "Business", Toast.LENGTH_SHORT).show();
                String number = btnCallContact.getTag().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                v.getContext().startActivity(intent);

            }
        }
    }
    /**
     * Compares two dates in milliseconds. Only a difference of exactly 0 or 1 ms runs the
     * breakdown, which then gives 0 days and shows the icon. Any other difference hides it.
     */
    public void printDifference(Date startDate, Date endDate, ImageView imgdelete) {
        //milliseconds
        long different = startDate.getTime() - endDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        if(different == 0 || different == 1)
        {
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            if(elapsedDays<=1 )
            {
                imgdelete.setVisibility(View.VISIBLE);
            }
            System.out.printf(
                    "%d days, %d hours, %d minutes, %d seconds%n",
                    elapsedDays,
                    elapsedHours, elapsedMinutes, elapsedSeconds);

        }else{
            imgdelete.setVisibility(View.GONE);
        }


    }

    /**
     * Asks the server to delete the record at pos by its BusinessScoreID. The progress dialog is
     * dismissed on every outcome. The record itself, not its position, leaves the list, as another
     * delete may have shifted the rows meanwhile.
     */
    private void DeleteBusiness(final int pos) {
        final Business record = BusinessData.get(pos);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        IGetData service = RetrofitClient.getRetrofitInstance().create(IGetData.class);
        Call<BusinessList> deleteCall = service.deleteBusiness(String.valueOf(record.getBusinessScoreID()));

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

                        BusinessData.remove(record);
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
