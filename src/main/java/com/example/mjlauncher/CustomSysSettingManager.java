package com.example.mjlauncher;

public class CustomSysSettingManager {
}
