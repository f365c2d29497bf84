/*
 * Sends one HTTP POST on whatever thread runs it and reports the outcome through a ResponseCall
 * that wraps the given listener. In JSON mode, the requestBody string is sent as UTF-8 bytes with
 * a JSON content type; otherwise the formData buffer is written as the body. A 200 response body
 * is read in full and passed to doSuccess. Any other status or thrown exception goes to doFail,
 * and the connection is disconnected in every case.
 */
package app.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.flatads.sdk.response.ResponseCall;
import com.flatads.sdk.response.StringCallbackListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostTask implements Runnable
{
    public final  StringCallbackListener callback;
    public final  boolean jsonMode;
    public final  String url;
    public final  String requestBody;
    public final  Context context;
    public PrintWriter writer;

    public final StringBuffer formData;

    public HttpPostTask(String url, boolean jsonMode, String requestBody, StringBuffer formData, Context context, StringCallbackListener callback) {
        this.url = url;
        this.jsonMode = jsonMode;
        this.requestBody = requestBody;
        this.formData = formData;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url );
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            if (jsonMode) {
                connection.setRequestProperty("Content-Type", "application/Json; charset=UTF-8");
            }
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true); // 允许接收
            connection.setDoOutput(true); // 允许写出
            // This encoding runs before the mode check, so requestBody must be non-null even in
            // form mode; a null here is caught below and reported as a failure.
            byte[] send_data = requestBody.getBytes("UTF-8");

            OutputStream out = connection.getOutputStream();

            if (jsonMode) {
                out.write(send_data);
                out.flush();
                out.close();
            } else {
                writer = new PrintWriter(out);
                writer.write(formData.toString());
                writer.flush(); // 冲洗缓冲器
                writer.close();
            }
            
            // Only exactly 200 counts as success; for example, a 201 or a 204 goes to doFail with
            // the code in the message.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){

                InputStream in =connection.getInputStream(); 
                BufferedReader reader=new BufferedReader(new InputStreamReader(in,"UTF-8")); 
                
                StringBuffer response=new StringBuffer(); 
                String line; 
                while((line=reader.readLine())!=null){ 
                    // readLine strips line terminators, so a multi-line body arrives joined into
                    // one string with no separators.
                    response.append(line); 
                } 
                reader.close(); 
                in.close();

                new ResponseCall<>(context,callback).doSuccess(response);
            }else{
                new ResponseCall<>(context,callback).doFail(new NetworkErrorException("response error code:" + connection.getResponseCode()));
            }
        }catch(Exception e){
            // Unlike the non-200 branch, exceptions are reported only when a listener was
            // supplied.
            if(callback!=null){
                new ResponseCall<>(context,callback).doFail(e);
            }
        }finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
