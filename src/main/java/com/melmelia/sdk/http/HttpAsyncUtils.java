/*
 * Runs HTTP GET and form POST requests off the main thread and delivers the outcome to an
 * HttpResultCallback on the main thread. get and post wrap the call in a RequestModel (type 0 for
 * GET, 1 for POST) and start a new RequestTask. doInBackground performs the request and returns a
 * RequestResultModel, or null after an I/O failure. onPostExecute then chooses between
 * onSuccessCall with the parsed JSON and onErrorCall with a message. On API 11 and later, separate
 * requests run in parallel, with no ordering between replies.
 */
package com.melmelia.sdk.http;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.ProgressBar;

import com.melmelia.sdk.debug.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpAsyncUtils {

    private final static String TAG = "SuperSYSDK";
    /**
     * Milliseconds, used for both the connect and the read timeout, so each phase gives up after
     * about ten seconds.
     */
    protected final static int TIME_OUT_TIME = 10000;

    public static void get(String url, HttpResultCallback callback) {
        // From API 11, execute() runs tasks one at a time, so the thread pool is chosen explicitly
        // to let requests run in parallel; older versions use execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new RequestTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RequestModel(0, url, null));
        } else {
            new RequestTask(callback).execute(new RequestModel(0, url, null));
        }
    }

    public static void post(String url, Map<String, String> parameter, HttpResultCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new RequestTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RequestModel(1, url, parameter));
        } else {
            new RequestTask(callback).execute(new RequestModel(1, url, parameter));
        }
    }

    private static class RequestTask extends AsyncTask<RequestModel, ProgressBar, RequestResultModel> {

        /**
         * Receives the result in onPostExecute on the main thread.
         */
        HttpResultCallback callback;

        public RequestTask(HttpResultCallback callback) {
            this.callback = callback;
        }

        // doInBackground 中不能进行UI操作
        @Override
        protected RequestResultModel doInBackground(RequestModel... params) {
            // Only the first model is used; get and post always pass exactly one.
            RequestModel requestModel = params[0];
            String url = requestModel.getRequestUrl();
            DebugLog.flushIfDebug();

            // Any type other than 0 is treated as POST.
            if (requestModel.getRequestType() == 0) {
                return get(url);
            } else {
                return post(requestModel.getParameter(), url);
            }
        }

        // onPostExecute method can interact with ui
        @Override
        protected void onPostExecute(RequestResultModel resultModel) {
            super.onPostExecute(resultModel);

            // null means get or post caught a MalformedURLException or IOException.
            if (resultModel != null) {
                // Only status 200 counts as success. Any other status passes its response text to
                // onErrorCall: a fixed Chinese message for 404, 400 and 500, and an empty string
                // for other codes.
                if (resultModel.getCode() == HttpURLConnection.HTTP_OK) {
                    DebugLog.flushIfDebug();
                    //如果请求成功，就将返回结果转化成为JSONObject
                    try {
                        // A body that is not a JSON object lands in the catch and becomes
                        // onErrorCall.
                        JSONObject jsonObject = new JSONObject(resultModel.getResponse());
                        DebugLog.flushIfDebug();
                        // Sits inside the try, so an Exception thrown by the callback itself,
                        // including one rethrown by CreateOrderCallback or LoginCallback, also
                        // becomes onErrorCall with the parse-error message.
                        callback.onSuccessCall(jsonObject);
                    } catch (Exception e) {
                        callback.onErrorCall("解析数据出错");
                        e.printStackTrace();
                    }
                } else {
                    callback.onErrorCall(resultModel.getResponse());
                }
            } else {
                callback.onErrorCall("请求出错");
            }
        }

        private RequestResultModel get(String url) {
            try {
                URL realUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
                connection.setRequestMethod("GET");
                //GET请求不需要向HttpURLConnection输出
                connection.setDoOutput(false);
                //设置是否从HttpURLConnection读入，默认为true
                connection.setDoInput(true);
                //sets the read timeout to a specified timeout,in milliseconds.
                connection.setConnectTimeout(TIME_OUT_TIME);
                connection.setReadTimeout(TIME_OUT_TIME);
                connection.setRequestProperty("Cache-Control", "max-age=0");
                connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                connection.setRequestProperty("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
                connection.setRequestProperty("Accept-Language", "zh-CN, en-US");
                connection.setRequestProperty("X-Requested-With", "com.android.browser");
                connection.setRequestProperty("Content-type", "application/json");
                //连接，从上述至此的配置必须要在connect之前完成
                connection.connect();

                String responseContent = "";
                //USE to get the responseCode
                int httpCode = connection.getResponseCode();
                // Only a 200 body is read from the connection; the other listed statuses get a
                // fixed message, and all remaining codes keep an empty response.
                switch (httpCode) {
                    case HttpURLConnection.HTTP_OK:
                        responseContent = readLines(connection.getInputStream());
                        break;

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        responseContent = "服务器走丢了";
                        break;

                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        responseContent = "请求存在语法错误";
                        break;

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        responseContent = "服务器抛锚了";
                        break;
                    default:
                        break;
                }
                return new RequestResultModel(httpCode, responseContent);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a caught exception; onPostExecute reports the null result as
            // 请求出错.
            return null;
        }

        private RequestResultModel post(Map<String, String> parameters, String url) {
            try {
                // Builds key=value pairs joined by &, each key and value URL-encoded as UTF-8 (a
                // null value as "null"). For example, data=X and sign=Y give data=X&sign=Y, in
                // HashMap iteration order, so the pair order is not fixed.
                StringBuilder requestParameterBuilder = new StringBuilder();
                Set<String> sets = parameters.keySet();
                for (String key : sets) {
                    requestParameterBuilder.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8") + "&");
                }
                // Drops the trailing &. The map must hold at least one entry: an empty map makes
                // this deleteCharAt(-1) throw StringIndexOutOfBoundsException, which neither catch
                // below handles.
                requestParameterBuilder.deleteCharAt(requestParameterBuilder.length() - 1);

                URL realUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
                connection.setRequestMethod("POST");
                //设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在 HTTP正文内，因此需要设置成true，默认为false
                connection.setDoOutput(true);
                //设置是否从HttpURLConnection读入，默认为true
                connection.setDoInput(true);
                //sets the read timeout to a specified timeout,in milliseconds.
                connection.setConnectTimeout(TIME_OUT_TIME);
                connection.setReadTimeout(TIME_OUT_TIME);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Cache-Control", "max-age=0");
                connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                connection.setRequestProperty("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
                connection.setRequestProperty("Accept-Language", "zh-CN, en-US");
                connection.setRequestProperty("X-Requested-With", "com.android.browser");
                //连接，从上述至此的配置必须要在connect之前完成
                connection.connect();

                //主要是将请求参数写入请求体中
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(requestParameterBuilder.toString().getBytes("UTF-8"));
                //刷新、关闭
                dos.flush();
                // Closing the stream before getResponseCode ends the request body so the server
                // can answer.
                dos.close();

                String responseContent = "";
                //USE to get the responseCode
                int httpCode = connection.getResponseCode();
                switch (httpCode) {
                    case HttpURLConnection.HTTP_OK:
                        responseContent = readLines(connection.getInputStream());
                        break;

                    case HttpURLConnection.HTTP_NOT_FOUND:
                        responseContent = "服务器走丢了";
                        break;

                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        responseContent = "请求存在语法错误";
                        break;

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        responseContent = "服务器抛锚了";
                        break;
                    default:
                        break;
                }
                return new RequestResultModel(httpCode, responseContent);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 将输入流转化成为String类型
         *
         * @param inputStream
         * @return
         */
        private String inputStreamToString(InputStream inputStream) {
            String responseString = "";
            // Collects all bytes first and decodes them once at the end with the default charset,
            // so a multi-byte character split across 2048-byte reads still decodes correctly.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[2048];
            int len = 0;
            try {
                while ((len = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }
                inputStream.close();
                responseString = outputStream.toString();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        private String readLines(InputStream inputStream) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                // Decodes with the platform default charset and appends \n after every line, so
                // the result ends with a newline that JSONObject parsing ignores.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String datas = "";
                while ((datas = bufferedReader.readLine()) != null) {
                    stringBuffer.append(datas + "\n");
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure, text already collected is discarded and an empty body is
                // returned; onPostExecute then fails to parse it and reports an error.
                return "";
            }
            return stringBuffer.toString();
        }
    }
}
