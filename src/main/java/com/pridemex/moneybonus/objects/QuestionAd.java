/*
 * Holds one question record with an id, question text and suggestion text, filled from a JSON
 * string by parser.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

import org.json.JSONObject;

public class QuestionAd implements Serializable {

	private int Id;
	private String Question;
	private String SuggestText;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getSuggestText() {
		return SuggestText;
	}
	public void setSuggestText(String suggestText) {
		SuggestText = suggestText;
	}
	/**
	 * Reads the three keys in order, so a missing or mistyped key stops the rest: if "Question" is
	 * absent, Id is set but both texts stay null.
	 */
	public static QuestionAd parser(String json) {
		QuestionAd question = new QuestionAd();
		try {
			JSONObject mParent = new JSONObject(json);

			question.setId(mParent.getInt("Id"));
			question.setQuestion(mParent.getString("Question"));
			question.setSuggestText(mParent.getString("SuggestText"));

		} catch (Exception e) {
			
		}
		return question;
	}


}
