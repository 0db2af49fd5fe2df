/*
 * Wraps one shared Paho Android MQTT client in a lazily created singleton and registers itself as
 * that client's callback. Calls must follow an order: initClient builds the client and options,
 * setMqttMsg stores credentials, and connect copies them into the options and connects on the
 * thread pool; mqttClient stays null until initClient runs. Messages on topics containing "up"
 * signal every device-state listener, and topics containing "back" turn the JSON cmdResult into a
 * numeric code for every send callback. Connection changes go to the single connect listener.
 */
package com.melrirex.base.mqtt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrirex.base.bean.PublishBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class MqttManager implements MqttCallbackExtended {
    //定义Mqtt客户端对象
    private MqttAndroidClient mqttClient;
    private MqttConnectOptions options;
    private String mqttAccount;
    private String mqttPsw;
    private String clientId;
    private List<MqttDeviceStateListener> mDeviceStateListeners;
    private List<MqttSendMsgCallback> mMsgSendCallbacks;
    private MqttConnectListener mConnectListener;
    private Gson mGson;

    private Context mContext;

    /**
     * Runs the blocking connect and publish calls off the caller's thread.
     */
    private ScheduledExecutorService pool =  Executors.newScheduledThreadPool(5);

    private MqttManager() {
        mDeviceStateListeners = new ArrayList<>();
        mMsgSendCallbacks = new ArrayList<>();
    }

    /**
     * The holder class is initialised on the first getInstance call, which the JVM makes lazy and
     * thread-safe.
     */
    private static class InstanceHolder {
        private static final MqttManager INSTANCE = new MqttManager();
    }

    public static MqttManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initClient(Context context) {

        // Math.random is in [0,1), so the factor is in [1,10) and the truncated product is 10000
        // to 99999; for example 0.5 gives 5.5 * 10000, which yields "android55000".
        clientId = "android" + (int)((Math.random() * 9 + 1) * 10000);
        // Keeps the application context so the singleton holds no activity.
        mContext = context.getApplicationContext();
        mqttClient = new MqttAndroidClient(mContext, "ssl://203.0.113.10:8883", clientId);
        mqttClient.setCallback(this);
        options = new MqttConnectOptions();
        // MQTT是否清空session，设置false客户端断网后，服务器端会保留客户端的连接记录
        options.setCleanSession(true);
        // With clean session true, the broker keeps no subscriptions across connections, so those
        // made through subscribe last only for the current connection.
        options.setAutomaticReconnect(true);
        // 设置超时时间
        options.setConnectionTimeout(500);
        options.setKeepAliveInterval(20);
        options.setMaxReconnectDelay(3000);
        // At most 10 QoS 1 or 2 messages may await acknowledgement at once.
        options.setMaxInflight(10);

        mGson = new Gson();
    }

    public String getClientId() {
        return clientId;
    }

    public void setMqttMsg(String username, String password){
        this.mqttAccount = username;
        this.mqttPsw = password;
    }

    public void setMqttConnectListener(MqttConnectListener listener){
        mConnectListener = listener;
    }

    public void clearMqttConnectListener(){
        mConnectListener = null;
    }

    public void registerMqttSendMsgCallback(MqttSendMsgCallback callback){
        // The contains check stops a callback from being called twice for one message.
        if (!mMsgSendCallbacks.contains(callback)){
            mMsgSendCallbacks.add(callback);
        }
    }

    public void unRegisterMqttSendMsgCallback(MqttSendMsgCallback callback){
        mMsgSendCallbacks.remove(callback);
    }

    public void registerMqttDeviceStateListener(MqttDeviceStateListener listener){
        if (!mDeviceStateListeners.contains(listener)){
            mDeviceStateListeners.add(listener);
        }
    }

    public void unRegisterMqttDeviceStateListener(MqttDeviceStateListener listener){
        mDeviceStateListeners.remove(listener);
    }

    //连接
    public boolean connect() {
        // Returns false without connecting if either credential is null or empty; true only means
        // the attempt was queued, and success is reported later through connectComplete.
        if (TextUtils.isEmpty(mqttAccount) || TextUtils.isEmpty(mqttPsw)) {
            return false;
        }
        options.setUserName(mqttAccount);
        options.setPassword(mqttPsw.toCharArray());
        pool.execute(() -> {
            try {
                mqttClient.connect(options);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        });

        return true;
    }

    public void subscribe(String[] topicFilter, int[] qos, IMqttActionListener mqttActionListener) {
        try {
            // mContext is handed back to the action listener as its user context.
            mqttClient.subscribe(topicFilter, qos, mContext, mqttActionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void publish(String topic, int qos, String msg) {
        // Messages are dropped, not queued, while disconnected.
        if (!isConnect()) {
            return;
        }
        //创建MqttMessage对象
        MqttMessage message = new MqttMessage(msg.getBytes());
        //指定消息的发布质量
        message.setQos(qos);
        pool.execute(() -> {
            try {
                mqttClient.publish(topic, message);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        });
    }

    public void publish(String functionCode, String modelValue, String msg) {
        PublishBean publishBean = new PublishBean();
        publishBean.setFunctionCode(functionCode);
        publishBean.setModelValue(modelValue);
        publishBean.setClientId(clientId);
        publishBean.setAdditionalValue(msg);
        // Sent with QoS 2, exactly once, as the bean's Gson JSON on a topic built from the bean's
        // serial.
        publish("cmd/down/" + publishBean.getSn(), 2, mGson.toJson(publishBean));
    }
    public void publish(String functionCode, String modelValue) {
        // Gson leaves out null fields by default, so the JSON has no additional value.
        publish(functionCode,modelValue,null);
    }
    /**
     * 判断mqtt客户端连接状态
     *
     * @return boolean
     */
    public boolean isConnect() {
        return mqttClient.isConnected();
    }

    /**
     * 关闭连接
     */
    public void disconnect() {
        // The listener hears of the disconnect only if the client was connected and the disconnect
        // did not throw.
        if (isConnect()) {
            try {
                mqttClient.disconnect();
                onConnectChange(false);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }



    private void onConnectChange(boolean connected) {
        if (mConnectListener != null) {
            mConnectListener.onConnectStateChange(connected);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        disconnect();
        // The listener is told false here even when the disconnect above did nothing.
        onConnectChange(false);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String messageStr = new String(message.getPayload());
        Log.e("tag", topic + "-----------messageArrived---------" + messageStr);
        // Matched by substring, and "up" is checked first, so a topic containing both goes to
        // device-state listeners, which get no payload.
        if (topic.contains("up")) {
            if(messageStr.contains("fault") || messageStr.contains("elecTime") || messageStr.contains("heartbeat")){
                if(messageStr.contains("fault")){
                }
            }
            for (MqttDeviceStateListener listener : mDeviceStateListeners) {
                listener.onDeviceStateChange();
            }
        }else if (topic.contains("back")) {
            // A payload that is not JSON or lacks cmdResult throws here, and the exception leaves
            // this method.
            JSONObject jsonObject = new JSONObject(messageStr);
            String cmdResult = jsonObject.getString("cmdResult");
            // success maps to 1, fail to 2, timeout to 3, offline to 4, and any other value stays
            // 0; {"cmdResult":"timeout"} sends 3 to every callback.
            int results = 0;
            switch (cmdResult) {
                case "success":
                    results = 1;
                    break;
                case "fail":
                    results = 2;
                    break;
                case "timeout":
                    results = 3;
                    break;
                case "offline":
                    results = 4;
                    break;
            }
            for (MqttSendMsgCallback callback : mMsgSendCallbacks) {
                callback.sendMsgCallback(results);
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // Fires on the first connect and on every automatic reconnect alike, since the reconnect
        // flag is ignored.
        onConnectChange(true);
    }
}
