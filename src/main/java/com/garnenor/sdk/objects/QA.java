/*
 * Question-and-answer pair with a static parser that reads it from JSON through Gson; the parser
 * returns null when parsing fails or the input is empty, so callers must check before use.
 */
package com.garnenor.sdk.objects;

import java.io.Serializable;

public class QA implements Serializable
{
	private String Question;
	private String Answer;
	
	public static QA parser(String result)
	{
		QA obj = null;
		try
		{
			com.google.gson.Gson gson = new com.google.gson.Gson();
			obj = gson.fromJson(result, QA.class);
		}
		catch(Exception ex) {}
		return obj;
	}
	
	public String getQuestion()
	{
		return Question;
	}
	public void setQuestion(String question)
	{
		Question = question;
	}
	public String getAnswer()
	{
		return Answer;
	}
	public void setAnswer(String answer)
	{
		Answer = answer;
	}
}
