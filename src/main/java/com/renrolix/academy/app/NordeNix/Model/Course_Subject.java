/*
 * Gson model of a reply envelope with a status flag, a list of Course_Subject_Data, a message, an
 * error list and an is_ios_price value.
 */
package com.renrolix.academy.app.NordeNix.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course_Subject {


@Expose
@SerializedName("status")
public Boolean status;
@Expose
@SerializedName("data")
public List<Course_Subject_Data> data = null;
@Expose
@SerializedName("message")
public String message;
@Expose
@SerializedName("error")
public List<Object> error = null;
@Expose
@SerializedName("is_ios_price")
public Integer isIosPrice;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<Course_Subject_Data> getData() {
return data;
}

public void setData(List<Course_Subject_Data> data) {
this.data = data;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

public List<Object> getError() {
return error;
}

public void setError(List<Object> error) {
this.error = error;
}

public Integer getIsIosPrice() {
return isIosPrice;
}

public void setIsIosPrice(Integer isIosPrice) {
this.isIosPrice = isIosPrice;
}

}
