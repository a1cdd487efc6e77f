/*
 * Plain mutable data holder for a user record, with public snake_case fields for identity, level,
 * profile, status, expiry and token.
 */
package com.dt.abm.entity;

public class CompatibleUserDataEntity {
	
	public int id;
	
	public String register_id;
	
	public String level;
	
	public String level_name;
	
	public String verify;
	
	public String invite_code;
	
	public String name;
	
	// 用户昵称
	public String nickname;
	
	public String mobile;
	
	public String status;
	
	public String headimg;
	
	public String expired_at;

    public String token;
}
