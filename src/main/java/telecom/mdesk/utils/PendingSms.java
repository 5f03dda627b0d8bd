/*
 * One message queued for sending. The sender fills it in, and after sending the task attaches a
 * record of the sent message.
 */
package telecom.mdesk.utils;

import java.util.ArrayList;

import telecom.mdesk.utils.data.MSms;

/**
 * 发送队列的短信
 */
public final class PendingSms
{
	/**
	 * The sender that created this message.
	 */
	final SmsSender owner;

	public PendingSms(SmsSender outer)
	{
		owner = outer;
	}

	/**
	 * 消息在队列中的编号
	 */
	public int messageId;
	/**
	 * 要发送消息的电话号码
	 */
	public String address;
	/**
	 * 要发送消息的内容
	 */
	public String body;
	/**
	 * 消息发送后封装成的短信记录
	 */
	public MSms message;
	/**
	 * 消息的所属批次
	 */
	public int sessionId;
	public int attempts;
	
	/**
	 * 消息拆分后的各部分
	 */
	public ArrayList<String> parts;
	
	/**
	 * 本批次的消息总数
	 */
	public int partCount;
}
