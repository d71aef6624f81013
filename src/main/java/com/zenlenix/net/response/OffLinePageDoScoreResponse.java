/*
 * Pairs five int ids with a Socket and a MyWorksDetail.WordItem object; with no logic, both
 * objects stay null until assigned.
 */
package com.zenlenix.net.response;

import com.zenlenix.net.bean.MyWorksDetail;
import com.zenlenix.net.bean.Socket;

public class OffLinePageDoScoreResponse {

	public int			   customerPageId;
	public int			   componentId;
	public int			   wordId;
	public int			   id;
	public int			   tableId;
	public Socket wordScoreRes;
	public MyWorksDetail.WordItem wordRes;
}
