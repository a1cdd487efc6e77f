/*
 * Detects a shake from accelerometer readings and calls OnShakeListener.onShake. The host calls
 * onResume to register with the default accelerometer and onPause to unregister, and sets a
 * listener before readings arrive. A reading is used only if it comes at least 50 ms after the
 * previous one used. Its change from that reading, scaled by the elapsed time, is then tested
 * against the threshold.
 */
package com.dalverix.library.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * <pre>
 *     desc : 左右摇一摇传感器开关
 * </pre>
 */
public class ShakeUtil implements SensorEventListener {

  //灵敏度
  private int SPEED_SHRESHOLD = 3000;
  //监听两次的间隔时间（毫秒）
  private final int UPDATE_INTERVAL_TIME = 50;
  
  private SensorManager mSensorManager;
  private OnShakeListener mListener;
  private static final int SENSOR_VALUE = 24;
  private static final String TAG = "ShakeUtils";
  //传感器上一次检测时的时间
  private long lastUpdateTime;
  //手机上一个位置时重力感应坐标
  private float lastX ;
  private float lastY ;
  private float lastZ ;

  public ShakeUtil(Context context){
    //获得系统
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  public void setOnShakeListener(OnShakeListener listener){
    this.mListener = listener;
  }
  //可以由外部传入摇晃识别的灵敏度
  public void setSpeedShreshold(int speedShreshold) {
    // A higher value needs a harder shake; the default is 3000, in the units of the speed formula
    // in onSensorChanged.
    this.SPEED_SHRESHOLD = speedShreshold;
  }
  /**
   * Uses SENSOR_DELAY_NORMAL, so events may arrive less often than the 50 ms gate would allow.
   */
  public void onResume(){
    mSensorManager.registerListener(this,//第一个参数：侦听类,实现SensorEventListener接口方法
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),//第二个参数：Sensor传感类型,第三个参数：传感器侦听速率
            SensorManager.SENSOR_DELAY_NORMAL);//速度适中
  }
  public void  onPause(){
    mSensorManager.unregisterListener(this);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    event.sensor.getType();
    //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
    long currentUpdateTime = System.currentTimeMillis();
    //两次检测的时间间隔
    long timeInterval = currentUpdateTime - lastUpdateTime;
    //判断是否达到了检测时间间隔，如果小于时间间隔直接退出
    if (timeInterval< UPDATE_INTERVAL_TIME) return;
    //赋值
    lastUpdateTime = currentUpdateTime;

    //获得X,Y,Z坐标
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];

    //获得X,Y,Z坐标的变化值
    float deltaX = x-lastX;
    float deltaY = y-lastY;
    float deltaZ = z-lastZ;

    //将现在的坐标变成下一次的计算的第一个值
    lastX= x;
    lastY= y;
    lastZ= z;

    // Change magnitude per millisecond, times 10000. Example: a change of 15 m/s² over 50 ms gives
    // 15 / 50 × 10000 = 3000, which reaches the default threshold. The first event ever compares
    // against zeros over an interval counted from the epoch, so its speed is near zero.
    double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
    //达到速度阀值，发出提示
    if (speed >= SPEED_SHRESHOLD) {
      mListener.onShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  public interface OnShakeListener {
    void onShake();
  }

}
