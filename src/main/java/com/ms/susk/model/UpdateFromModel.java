package com.ms.susk.model;

import java.util.List;

/**
 * The insertuser answer: {"status": int, "message": String, "data": [Datum]}.
 */
public class UpdateFromModel {

public int status;

public String message;

public List<Datum> data;

public int getStatus() {
return status;
}

public String getMessage() {
return message;
}

}
