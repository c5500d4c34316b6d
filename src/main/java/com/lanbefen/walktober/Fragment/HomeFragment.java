package com.lanbefen.walktober.Fragment;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
    public static boolean flag;
}
