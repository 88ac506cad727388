/*
 * Sends a business request to the web service off the main thread and reports the outcome through
 * an ApiRequestCallBack. Each apiAccess overload builds an ApiRequestObject from a business id,
 * key, optional hospital code and parameter map, and the overloads without an encryption argument
 * use AES. apiAccessAsync then calls onPreStart, serializes the request to XML and sends it with
 * WebServiceHelper.ws_Ylwj, wraps the reply in an ApiResponseObject, reports onSuccess or
 * onFailure, and finally onFinish.
 */
package com.lorvilia.ylwjpersonal.api;

import android.os.AsyncTask;

import com.yuntongxun.kitsdk.utils.WebServiceHelper;

import java.util.Map;

public class ApiAccess {

    public static void apiAccess(String businessId, WebServiceHelper.EncryptType encrypt, Map<String, Object> paramsMap, ApiRequestCallBack apiRequestCallBack) {
        ApiRequestObject request = new ApiRequestObject(businessId, "YOUR_API_KEY", paramsMap);
        apiAccessAsync(request, encrypt, apiRequestCallBack);
    }

    public static void apiAccess(String businessId,String hospitalCode, WebServiceHelper.EncryptType encrypt, Map<String, Object> paramsMap, ApiRequestCallBack apiRequestCallBack) {
        ApiRequestObject request = new ApiRequestObject(businessId, "YOUR_API_KEY",hospitalCode, paramsMap);
        apiAccessAsync(request, encrypt, apiRequestCallBack);
    }

    /**
     * Fixes encryption to AES and delegates to the four-argument form, so the request carries no
     * hospital code.
     */
    public static void apiAccess(String businessId, Map<String, Object> paramsMap, ApiRequestCallBack apiRequestCallBack) {
        apiAccess(businessId, WebServiceHelper.EncryptType.AES, paramsMap, apiRequestCallBack);
    }

    public static void  apiAccess(String businessId,String hospitalCode, Map<String, Object> paramsMap, ApiRequestCallBack apiRequestCallBack){
        apiAccess(businessId,hospitalCode, WebServiceHelper.EncryptType.AES, paramsMap, apiRequestCallBack);
    }
    /**
     * 异步处理
     */
    public static void apiAccessAsync(final ApiRequestObject requestObject, final WebServiceHelper.EncryptType encrypt, final ApiRequestCallBack apiRequestCallBack) {

        // onPreExecute and onPostExecute run on the UI thread, so callbacks may touch views, while
        // doInBackground runs on a worker thread and uses only params[0], the single request
        // passed to execute.
        new AsyncTask<ApiRequestObject, Void, ApiResponseObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                apiRequestCallBack.onPreStart();
            }

            @Override
            protected ApiResponseObject doInBackground(ApiRequestObject... params) {
                return new ApiResponseObject(WebServiceHelper.ws_Ylwj(params[0].toXmlString(), encrypt));
            }

            @Override
            protected void onPostExecute(ApiResponseObject apiResponseObject) {
                super.onPostExecute(apiResponseObject);
                if (apiResponseObject.isSuccess())
                    apiRequestCallBack.onSuccess(apiResponseObject);
                else
                    apiRequestCallBack.onFailure(apiResponseObject.get_returnCode(), apiResponseObject.get_returnMsg());

                // Runs after either branch, so cleanup such as hiding a progress indicator belongs
                // in onFinish.
                apiRequestCallBack.onFinish();
            }

        }.execute(requestObject);
    }
}
