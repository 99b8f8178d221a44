/*
 * Callback contract for a Bluetooth scan: start, each device found as a SearchResult, normal stop,
 * and cancellation.
 */
package com.example.mjlauncher.utils.aiaole.interFace;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * 该接口用来描述 蓝牙 查询的状态 和 结果
 */

public interface IBleScanListener {

        void onScanStarted();
        void onDeviceFounded(SearchResult result);
        void onScanStop();
        void onScanCanceled();

}
