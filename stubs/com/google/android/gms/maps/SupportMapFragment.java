// Stand-in for Google Maps' SupportMapFragment (the map renderer is not rebuilt here): a plain light-green
// map area whose map is handed to the callback on the main thread after getMapAsync returns, as the real
// one does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapArea = new View(inflater.getContext());
        mapArea.setBackgroundColor(0xFFC8E6C9);
        return mapArea;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
