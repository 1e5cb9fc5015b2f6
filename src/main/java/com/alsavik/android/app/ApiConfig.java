/*
 * Holds the API base address and the help page paths. baseUrl is a mutable static that a
 * class-load check can switch to another server.
 */
package com.alsavik.android.app;

import com.alsavik.android.R;
import com.alsavik.android.ToastUtil;

import java.io.File;

/**
 * 接口配置类
 */
public final class ApiConfig {

    public static final String[] helpPaths = {
            "/api/v1/instruction/help/signup",
            "/api/v1/instruction/help/signin",
            "/api/v1/instruction/help/invite",
            "/api/v1/instruction/help/profit",
            "/api/v1/instruction/help/withdraw"
    };

    public static String baseUrl = "https://api.rewards.example";

    static {
        // 应用私有目录中存在 getcash 目录时切换到另一服务器
        if (new File(App.getContext().getFilesDir(), "getcash").exists()) {
            // This block runs once at class load and reads App.getContext(), so this class must
            // not load before App.onCreate sets the context.
            baseUrl = "https://203.0.113.10:443";
            ToastUtil.show(R.string.tips_change_net_env);
        }
    }
}
