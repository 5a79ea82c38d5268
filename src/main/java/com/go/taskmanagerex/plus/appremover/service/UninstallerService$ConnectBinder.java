package com.go.taskmanagerex.plus.appremover.service;

import android.os.Binder;

public class UninstallerService$ConnectBinder extends Binder
{
    public UninstallerService$ConnectBinder(UninstallerService service)
    {
        this.uninstallerService = service;
    }

    final UninstallerService uninstallerService;
    
    public UninstallerService getService()
    {
        return uninstallerService;
    }

}
