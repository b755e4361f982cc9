package com.valletia.professor.login.bean;

/**
 * Answer of the sign-in, registration and profile-update calls: {"success", "status", "statusZH",
 * "appDoctor": {...}}. It has the same shape as NewRespLogin, whose appDoctor it inherits.
 */
public class RespLogin extends NewRespLogin {
}
