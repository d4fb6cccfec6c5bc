/*
 * Detects shakes from accelerometer readings and, on each accepted shake, optionally vibrates and
 * notifies the registered ShakeListener. Call start() to register for sensor events and stop() to
 * unregister; between them, onSensorChanged samples readings at most every 100 ms, compares each
 * to the last sampled reading, and treats a large enough change per millisecond as a shake.
 * Accepted shakes are at least 1000 ms apart, and nothing is sampled while the "shake_open"
 * preference is false.
 */
package com.nordevan.lgd.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.nordevan.lgd.common.util.SpHelper;

public class ShakeDetector implements SensorEventListener {

    private final String tag = getClass().getSimpleName();

    /**
     * 事件回调接口
     */
    public interface ShakeListener {
        public void onShake();
    }

    //上下文
    private Context context;

    //事件回调
    private ShakeListener listener;

    //两次检测的时间间隔，单位ms 至少间隔100ms检测一次加速度传感数据
    private final int minInterval = 100;

    //两次摇动的间隔，单位ms
    private final int cooldown = 1000;

    // 默认最小的加速度
    private final int defaultThreshold = 4000;

    //传感器管理
    private SensorManager sensorManager = null;

    //加速度传感器器
    private Sensor accelerometer = null;

    //是否已经开启服务
    private boolean registered = false;

    //上次加速度传感器的时间戳，单位ms
    private long lastEventTime;
    private long lastShakeTime;

    //上次各个方向上的加速度值
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private float lastZ = 0.0F;

    //加速度阈值
    private int threshold = defaultThreshold;

    //振动器
    private Vibrator vibrator;

    //是否开启振动，默认开启
    private boolean vibrateEnabled = true;

    //振动时间长
    private int vibrateDuration = 200;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while already registered; registered stays false if there is no sensor service,
     * no accelerometer, or registration fails, and the vibrator is fetched in every case.
     */
    public void start() {

        if (registered) {
            return;
        }

        //初始化传感器管理
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {

            //获取加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensorManager != null && accelerometer != null) {

            //注册传感器事件
            registered = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }

        if (!registered) {
            Log.e(tag, "传感器初始化失败");
        }

        //获取振动服务
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    /**
     * Clears registered only when a manager was obtained, so a later start() can register again.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Checked before throttling, so while disabled the last time and last values are not
        // updated, and the first reading after re-enabling is compared with stale values.
        if (!SpHelper.getInstance().getBoolean("shake_open", true)) {
            return;
        }
        long currentEventTime = System.currentTimeMillis();

        //两次检测的时间间隔
        long timeInterval = currentEventTime - lastEventTime;

        //判断是否达到检测时间间隔
        if (timeInterval < minInterval) {
            return;
        }
        lastEventTime = currentEventTime;

        //当前加速度值X,Y,Z
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        //三个方向的差值
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        //加速度的模
        double ua = Math.sqrt(dx * dx + dy * dy + dz * dz);
        //每毫秒的加速度
        double uaRate = ua / timeInterval;

        //uaRate放大10000倍后与阈值比较
        if (uaRate * 10000 >= threshold) {
            long currentShakeTime = System.currentTimeMillis();
            // Readings inside the cooldown have already updated the last values, so they still
            // shape the next comparison.
            if (currentShakeTime - lastShakeTime < cooldown) {
                return;
            }
            lastShakeTime = currentShakeTime;

            //开启手机震动
            if (vibrateEnabled) {
                vibrator.vibrate(vibrateDuration);
            }

            //如果存在回调的方法
            if (null != listener) {
                listener.onShake();
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
