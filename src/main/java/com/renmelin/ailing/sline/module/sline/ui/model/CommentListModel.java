/*
 * Reads the "result" object of a JSON reply into a total count string and a list of CommentModel
 * entries, one per element of its "data" array, in array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListModel extends BaseJSONEntity<CommentListModel>
{
	
	public List<CommentModel> list;
	public String total;
	
	@Override
	public CommentListModel paser(JSONObject jsonObj) throws Exception
	{
		if (jsonObj != null)
		{
			// Rebuilt on each non-null call, so parsing again drops old entries; a null argument
			// leaves list untouched, which is null on a new object.
			list = new ArrayList<>();
			JSONObject jsonResult = jsonObj.optJSONObject("result");
			if (jsonResult == null)
			{
				// A reply without "result" ends with an empty list and total unchanged.
				return this;
			}
			this.total=jsonResult.optString("total");
			JSONArray jsonArray = jsonResult.optJSONArray("data");
			if (jsonArray != null)
			{
				for (int i = 0, j = jsonArray.length(); i < j; i++)
				{
					CommentModel commentModel = new CommentModel();
					commentModel = commentModel.paser(jsonArray.optJSONObject(i));
					list.add(commentModel);
				}
			}
		}
		return this;
	}
	@Override
	public String toString()
	{
		return "CommentListModel [list=" + list + ", total=" + total + "]";
	}
	
	
	
	
}
