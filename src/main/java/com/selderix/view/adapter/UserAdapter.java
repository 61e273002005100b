/*
 * Shows UserAccData entries in a RecyclerView, one user_item row each, with full name, email, user
 * name and profile. Each row has a delete image and an edit image, and each image sends its clicks
 * to a different method of the optional listener, together with the row's layout position. A click
 * on the row itself reaches no listener. Both image listeners are attached once, when the holder
 * is built, and read the current listener field at click time.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.model.UserAccData;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Stored as given and read on every count and bind.
     */
    private List<UserAccData> userAccDataList;

    public UserAdapter(Context context, List<UserAccData> userAccDataList) {
        this.context = context;
        this.userAccDataList = userAccDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        UserAccData accData = userAccDataList.get(position);
        holder.txtCustomerName.setText(accData.getFullname());
        holder.txtEmail.setText(accData.getUserEmail());
        // The view named txtAddress shows the user name.
        holder.txtAddress.setText(accData.getUserName());
        // The prefix is a fixed English literal, not a string resource. For example, profile
        // "ADMIN" shows as "Profile: ADMIN".
        holder.txtProfile.setText("Profile: " + accData.getUserProfil());

    }

    @Override
    public int getItemCount() {
        return userAccDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtCustomerName, txtEmail, txtAddress, txtProfile;
        /**
         * The two images are the only views in the row that handle clicks.
         */
        ImageView imgDelete,imgEditUser;

        public MyViewHolder(View view) {
            super(view);
            txtCustomerName = (TextView) view.findViewById(R.id.txt_customer_name);
            txtEmail = (TextView) view.findViewById(R.id.txt_email);
            txtAddress = (TextView) view.findViewById(R.id.txt_address);
            txtProfile = (TextView) view.findViewById(R.id.txt_profile);
            imgDelete = (ImageView) view.findViewById(R.id.img_delete);
            imgEditUser = (ImageView) view.findViewById(R.id.editUser);
            // A tap on the delete image goes to onItemClick.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // A tap on the edit image goes to onItemListClick, so an implementer can tell which
            // image was pressed from the method that is called.
            imgEditUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemListClick(v, getLayoutPosition());
                    }
                }
            });

        }

    }

    /**
     * Implementers must supply both callbacks. Each receives the clicked image view and the row's
     * layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemListClick(View view, int position);
    }

    /**
     * Until a listener is set, taps on either image do nothing. A new listener applies to rows
     * that already exist.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
