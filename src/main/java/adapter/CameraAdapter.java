/*
 * Shows a list of EZCameraInfo entries by camera name and reports row taps with their adapter
 * position. Cameras are appended through addCamera or through the live list returned by
 * getCameras. Neither path notifies the RecyclerView, so the caller has to call a notify method
 * after adding.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud cameras of a device, one row each with the camera's name.
 */
public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.CameraHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<EZCameraInfo> cameras = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<EZCameraInfo> getCameras() {
        return cameras;
    }

    public void addCamera(EZCameraInfo camera) {
        cameras.add(camera);
    }

    @NonNull
    @Override
    public CameraHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
        CameraHolder holder = new CameraHolder(v);
        // The click listener is set once per holder at creation rather than on every bind, and it
        // reads the position at tap time so it stays right after recycling.
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // Taps are dropped when no listener is set or when the holder has no position.
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CameraHolder holder, int position) {
        holder.name.setText(cameras.get(position).getCameraName());
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    static class CameraHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CameraHolder(View itemView) {
            super(itemView);
            // Looked up once here so that binding does not search the row every time.
            name = itemView.findViewById(R.id.tv_camera_name);
        }
    }
}
