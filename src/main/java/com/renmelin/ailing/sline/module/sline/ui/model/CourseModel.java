/*
 * Holds one course as text fields read from JSON by paser, with a getter and setter for each.
 * Every value is kept as the server's string, including price, cycle and totalCount, so any
 * formatting or arithmetic happens in callers. The isAll flag is public and is read through
 * isAll(), which interprets its text.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class CourseModel extends BaseJSONEntity<CourseModel> {

    private static final long serialVersionUID = 1L;


    private String trainId;    // 课程id
    private String title;    // 课程名称
    private String courseDesc;    // 课程描述
    private String coverImage;    // 课程封面
    private String cycle;    // 课程周期（天）
    private String price;    // 课程价格

    private String totalCount;    // 报名人数
    private String shopId;    //必须 String 店家id
    private String h5Url;


    /**
     * paser never reads this key, so it holds only what a caller assigns directly.
     */
    public String isAll;//是否全部课程：0：不是   1.是
    public boolean isAll(){
        // True only for exactly "1"; "0", an empty string or null all give false.
        return "1".equals(isAll);
    }


    @Override
    public CourseModel paser(JSONObject jsonObject) throws Exception {
        // A null object leaves all fields unchanged. Missing keys become empty strings through
        // optString, so a response without h5Url makes getH5Url() return "".
        if (null != jsonObject) {

            trainId = jsonObject.optString("trainId");
            shopId = jsonObject.optString("shopId");
            title = jsonObject.optString("title");

            h5Url = jsonObject.optString("h5Url");
            courseDesc = jsonObject.optString("courseDesc");
            coverImage = jsonObject.optString("coverImage");
            cycle = jsonObject.optString("cycle");
            // Stored as text, so a JSON number 99.5 becomes the string "99.5".
            price = jsonObject.optString("price");
            totalCount = jsonObject.optString("totalCount");
        }
        return this;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCycle() {
        return cycle;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public String toString() {
        // Omits shopId, h5Url and isAll.
        return "CourseModel{" +
                "trainId='" + trainId + '\'' +
                ", title='" + title + '\'' +
                ", courseDesc='" + courseDesc + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", cycle='" + cycle + '\'' +
                ", price='" + price + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }
}
